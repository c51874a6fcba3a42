/*
 * Covers two worker behaviours. On the world tick, a red worker near a blue enemy is sent to hold
 * at the red garrison group's patrol center at evacuation speed, and is sent back once the enemy
 * is gone. On the Forge bus, interacting with a work area owned by FAKE_OWNER is cancelled with
 * FAIL. All entities share one spot, so distance plays no part.
 */
package com.example.villagerecruits.events;

import static com.example.villagerecruits.faction.VillageFactionManager.FAKE_OWNER;
import static org.junit.jupiter.api.Assertions.*;

import com.example.villagerecruits.TestHost;
import com.example.villagerecruits.config.VRConfig;
import com.example.villagerecruits.npcgroups.VillageNPCGroupManager;
import com.talhanation.recruits.FactionEvents;
import com.talhanation.recruits.entities.AbstractRecruitEntity;
import com.talhanation.recruits.world.RecruitsDiplomacyManager.DiplomacyStatus;
import com.talhanation.recruits.world.RecruitsFaction;
import com.talhanation.workers.entities.AbstractWorkerEntity;
import com.talhanation.workers.entities.MinerEntity;
import com.talhanation.workers.entities.workarea.BuildArea;
import java.util.UUID;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerInteractEvent.EntityInteract;
import org.junit.jupiter.api.Test;

/** WorkerCombatEvacuation from the world tick, WorkAreaInteractionEvents on the Forge bus. */
class WorkerEventsTest {
    final TestHost h = new TestHost();

    <T extends AbstractRecruitEntity> T add(T r, String team) {
        h.spawn(r, 10, 65, 10);
        r.setOwnerUUID(FAKE_OWNER);
        var sb = h.level.getScoreboard();
        if (sb.getPlayerTeam(team) == null) sb.addPlayerTeam(team);
        sb.addPlayerToTeam(r.m_6302_(), sb.getPlayerTeam(team));
        return r;
    }

    @Test
    void workersTakeCoverWhileEnemyNearThenGoBack() {
        for (String f : new String[] {"red", "blue"})
            FactionEvents.recruitsFactionManager.addFaction(new RecruitsFaction(f, f, null));
        FactionEvents.recruitsDiplomacyManager.setRelation("red", "blue", DiplomacyStatus.ENEMY);
        var g = new VillageNPCGroupManager.NPCGroup("red_center_0");
        g.patrolCenter = new BlockPos(8, 64, 8);
        g.members.add(add(new AbstractRecruitEntity(h.level) {}, "red").m_20148_());
        VillageNPCGroupManager.getAllGroups(h.level).put(g.groupID, g);
        var w = add(new AbstractWorkerEntity(h.level) {}, "red");
        // green has no registered faction and the miner is red, and neither of them may react.
        var other = add(new AbstractWorkerEntity(h.level) {}, "green");
        var miner = add(new MinerEntity(h.level), "red");
        var enemy = add(new AbstractRecruitEntity(h.level) {}, "blue");
        // One tick from game time 39 is enough for the evacuation to happen.
        h.level.setGameTime(39);
        h.tick(1);
        assertEquals(3, w.getFollowState());
        // The hold position is the patrol center (8, 64, 8) plus 0.5 on each axis.
        assertEquals("(8.5, 64.5, 8.5)", w.getHoldPos().toString());
        assertEquals(VRConfig.COMMON.WORKER_EVACUATE_SPEED.get(), w.moveSpeed, 1e-6);
        assertEquals(0, other.getFollowState() + miner.getFollowState());
        enemy.discard();
        h.tick(1);
        assertEquals(3, w.getFollowState());
        // The worker keeps state 3 for the first tick after the enemy leaves and changes only
        // after 20 ticks in all, with its speed back at 1.
        h.tick(19);
        assertEquals(6, w.getFollowState());
        assertEquals(1f, w.moveSpeed);
    }

    @Test
    void onlyFakeOwnerMarkersAreLocked() {
        var p = new ServerPlayer(h.level, "p");
        var area = new BuildArea(h.level);
        // == compares references, which works here because the array holds the same FAKE_OWNER
        // object.
        for (UUID owner : new UUID[] {FAKE_OWNER, p.m_20148_(), null}) {
            area.setPlayerUUID(owner);
            var e = new EntityInteract(p, InteractionHand.MAIN_HAND, area);
            assertEquals(owner == FAKE_OWNER, MinecraftForge.EVENT_BUS.post(e));
            if (owner == FAKE_OWNER) assertEquals(InteractionResult.FAIL, e.getCancellationResult());
        }
    }
}
