/*
 * Checks that the profiler counts only END-phase ticks of server levels. A server START tick and a
 * client END tick leave elapsedTicks at 0 and keep VillageAutoDiplomacy out of the report, while
 * one full host tick counts 1.
 */
package com.example.villagerecruits.events;

import static org.junit.jupiter.api.Assertions.*;

import com.example.villagerecruits.TestHost;
import com.example.villagerecruits.profiler.VRProfiler;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import org.junit.jupiter.api.Test;

class WorldTickEventsTest {
    @Test
    void clientLevelsAndStartPhaseRunNothing() {
        TestHost h = new TestHost();
        h.tick(1);
        h.run("/vrprofiler start");
        try {
            h.level.setGameTime(1200);
            MinecraftForge.EVENT_BUS.post(new TickEvent.LevelTickEvent(TickEvent.Phase.START, h.level));
            MinecraftForge.EVENT_BUS.post(new TickEvent.LevelTickEvent(TickEvent.Phase.END, new ClientLevel()));
            assertEquals(0, VRProfiler.elapsedTicks());
            assertFalse(VRProfiler.buildAndWrite(h.level).text.contains("VillageAutoDiplomacy"));
            h.tick(1); // a whole server tick (START then END) counts once
            assertEquals(1, VRProfiler.elapsedTicks());
        } finally {
            // Profiler state is static, so it is stopped even when an assertion fails.
            VRProfiler.stop();
        }
    }
}
