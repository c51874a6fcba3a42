/*
 * Checks that LevelEvent.Unload clears per-level state only for a server level. Unloading a client
 * level leaves the host level's one NPC group and the queued road plan, while unloading the host's
 * level empties both the group map and the road queue.
 */
package com.example.villagerecruits.events;

import static org.junit.jupiter.api.Assertions.*;

import com.example.villagerecruits.TestHost;
import com.example.villagerecruits.npcgroups.VillageNPCGroupManager;
import com.example.villagerecruits.structures.RoadPlan;
import com.example.villagerecruits.structures.RoadScheduler;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.level.LevelEvent;
import org.junit.jupiter.api.Test;

class WorldUnloadHandlerTest {
    @Test
    void serverLevelUnloadClearsState() {
        TestHost h = new TestHost();
        VillageNPCGroupManager.getAllGroups(h.level)
                .put("village_a_center_0", new VillageNPCGroupManager.NPCGroup("village_a_center_0"));
        RoadPlan plan = new RoadPlan(h.level);
        RoadScheduler.enqueue(plan, RoadScheduler.Priority.NORMAL);

        MinecraftForge.EVENT_BUS.post(new LevelEvent.Unload(new ClientLevel()));
        assertEquals(1, VillageNPCGroupManager.getAllGroups(h.level).size());
        // poll removes the plan, so it is queued again to show that the server unload drops it.
        assertSame(plan, RoadScheduler.poll());
        RoadScheduler.enqueue(plan, RoadScheduler.Priority.NORMAL);

        MinecraftForge.EVENT_BUS.post(new LevelEvent.Unload(h.level));
        assertTrue(VillageNPCGroupManager.getAllGroups(h.level).isEmpty());
        assertNull(RoadScheduler.poll());
    }
}
