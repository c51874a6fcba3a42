/*
 * Starts the mod on a fresh server and sends four commands from the operator console. It checks
 * the report for an empty world, the profiler state, the player-only refusal of vrsetstorage and
 * the range check on the profiler's start argument.
 */
package com.example.villagerecruits.commands;

import static org.junit.jupiter.api.Assertions.*;

import com.example.villagerecruits.TestHost;
import org.junit.jupiter.api.Test;

class ConsoleStartTest {
    @Test
    void modStartsAndTakesConsoleCommands() {
        TestHost h = new TestHost();
        h.tick(20);
        assertEquals(java.util.List.of("§e═══ Village Status Report ═══", "§7No villages found"), h.run("/vrvillages"));
        assertTrue(h.run("/vrprofiler status").get(0).startsWith("Profiler: stopped"));
        assertEquals("Only a player can use this command.", h.run("/vrsetstorage add").get(0));
        assertEquals("Long must not be less than 1, found 0", h.run("/vrprofiler start 0").get(0));
    }
}
