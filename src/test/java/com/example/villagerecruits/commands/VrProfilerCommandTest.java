/*
 * Drives the vrprofiler command from the console through start, status, report, stop and reset,
 * along with its refusals. VRProfiler keeps static state, so stop() after each test keeps a
 * running profiler from carrying over into the next one. The report test compares the chat output
 * with the written file. The chat holds the file's lines without the '====' lines and blanks, cut
 * to 40, framed by a title and a truncation notice, and then the path line.
 */
package com.example.villagerecruits.commands;

import static org.junit.jupiter.api.Assertions.*;

import com.example.villagerecruits.TestHost;
import com.example.villagerecruits.profiler.VRProfiler;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.fml.loading.FMLPaths;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class VrProfilerCommandTest {
    @AfterEach
    void stop() { VRProfiler.stop(); }

    @Test
    void profilesTicksAndWritesReport() throws Exception {
        TestHost h = new TestHost();
        h.tick(1); // the server thread has ticked before a command comes in
        h.run("/vrprofiler start 5");
        h.tick(1300);
        Thread.sleep(30);
        assertTrue(h.run("/vrprofiler status").get(0).startsWith("Profiler: RUNNING"));
        for (int i = 0; i < 12; i++) VRProfiler.record("extra" + i, 1); // > 40 summary lines
        List<String> out = h.run("/vrprofiler report");
        String last = out.get(out.size() - 1);
        assertTrue(last.startsWith("Full report written to: "), last);
        // "Full report written to: " is 24 characters long, so substring(24) is the file path.
        String text = Files.readString(Path.of(last.substring(24)));
        // The trailing spaces make each name match as a whole entry. One tick before start plus
        // 1300 after it give game time 2 to 1301.
        for (String s : List.of("VillageSquadManager ", "VillageAutoTroopMovement ",
                "VillageAutoDiplomacy ", "_ADDON_TICK_TOTAL ", "1300 ticks (game time 2..1301)"))
            assertTrue(text.contains(s), s);
        assertFalse(text.contains("\n0 samples"));
        List<String> shown = new ArrayList<>();
        for (String l : text.split("\n"))
            if (!l.startsWith("====") && !l.isBlank() && shown.size() < 40) shown.add(l);
        shown.add(0, "=== Village Recruits profile ===");
        shown.add("… (truncated — see file for full report)");
        assertEquals(shown, out.subList(0, out.size() - 1));

        h.run("/vrprofiler stop");
        assertTrue(h.run("/vrprofiler status").get(0).startsWith("Profiler: stopped"));
        h.run("/vrprofiler reset");
        assertEquals("Profiler: stopped | window 0.0s (~0 ticks) | 0 samples", h.run("/vrprofiler status").get(0));
    }

    @Test
    void refusals() throws Exception {
        TestHost h = new TestHost();
        // A plain file where the report folder belongs makes writing fail with
        // FileAlreadyExistsException, after the title line has already been sent.
        Files.writeString(FMLPaths.GAMEDIR.get().resolve("vr-profiler"), "a file, not a folder");
        List<String> out = h.run("/vrprofiler report");
        assertEquals("=== Village Recruits profile ===", out.get(0));
        assertTrue(out.get(out.size() - 1).startsWith(
                "Could not write report file: java.nio.file.FileAlreadyExistsException"), out.toString());
        assertEquals("Long must not be less than 1, found 0", h.run("/vrprofiler start 0").get(0));
        // The start argument accepts 1 to 1000.
        assertEquals("Long must not be more than 1000, found 1001", h.run("/vrprofiler start 1001").get(0));
        assertFalse(VRProfiler.isEnabled());
        ServerPlayer p = h.spawn(new ServerPlayer(h.level, "p"), 0, 64, 0);
        // Level 1 is too low: the command is unknown to this player and the profiler stays off.
        p.setPermissionLevel(1);
        assertTrue(h.runAs(p, "/vrprofiler start").get(0).startsWith("Unknown or incomplete command"));
        assertFalse(VRProfiler.isEnabled());
    }
}
