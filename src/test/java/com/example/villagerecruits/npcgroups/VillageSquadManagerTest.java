/*
 * Builds a village on a TestHost and checks squad behaviour. Nine soldiers of one team and one NPC
 * group split into one squad per leaf road, and they walk their routes. Turning SQUADS_ENABLED off
 * drops management. An enemy near the center is engaged by all, and bait beyond the engage radius
 * makes everyone hold at a rally point. JUnit makes a new instance per test, so the host,
 * scoreboard and fields are fresh each time.
 */
package com.example.villagerecruits.npcgroups;

import static org.junit.jupiter.api.Assertions.*;

import com.example.villagerecruits.TestHost;
import com.example.villagerecruits.config.VRConfig;
import com.talhanation.recruits.FactionEvents;
import com.talhanation.recruits.entities.AbstractRecruitEntity;
import com.talhanation.recruits.world.RecruitsDiplomacyManager.DiplomacyStatus;
import com.talhanation.recruits.world.RecruitsFaction;
import java.util.*;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.scores.PlayerTeam;
import net.minecraft.world.scores.Scoreboard;
import org.junit.jupiter.api.Test;

class VillageSquadManagerTest {
    static class Soldier extends AbstractRecruitEntity { Soldier(Level l) { super(l); } }

    final TestHost h = new TestHost();
    final Scoreboard sb = h.level.getScoreboard();
    final PlayerTeam team = sb.addPlayerTeam("village_a");
    final BlockPos center = new BlockPos(0, 64, 0);
    final List<Soldier> soldiers = new ArrayList<>();
    /**
     * After village() runs, this is the ninth soldier spawned, the one at the center.
     */
    Soldier leader;
    VillageNPCGroupManager.NPCGroup g;

    /** Stone ground, a cross of roads 20 long each way, two soldiers on each arm and the leader at the center; ticks to the rebuild at 200. */
    void village(String id) {
        h.fill(Blocks.f_50069_, -48, 63, -48, 48, 48);
        h.fill(Blocks.f_152481_, -20, 63, 0, 20, 0);
        h.fill(Blocks.f_152481_, 0, 63, -20, 0, 20);
        g = new VillageNPCGroupManager.NPCGroup(id + "_center_0");
        g.patrolCenter = center;
        int[][] arms = {{1, 0}, {-1, 0}, {0, 1}, {0, -1}};
        for (int i = 0; i < 9; i++) {
            // Soldiers 0 to 3 stand 10 blocks out on the four arms, 4 to 7 at 11 (i/4 is 0, then
            // 1), and soldier 8 at the center; for example, i = 5 gives d = 11 on the -x arm.
            int d = i == 8 ? 0 : 10 + i / 4;
            Soldier s = h.spawn(new Soldier(h.level), arms[i % 4][0] * d + 0.5, 64, arms[i % 4][1] * d + 0.5);
            sb.addPlayerToTeam(s.m_6302_(), team);
            soldiers.add(s);
            g.members.add(s.m_20148_());
            leader = s;
        }
        g.leader = leader.m_20148_();
        VillageNPCGroupManager.getAllGroups(h.level).put(g.groupID, g);
        h.level.setGameTime(199);
        h.tick(1);
    }

    /** An enemy recruit (Recruits faction at ENEMY with the village's team) at x, 0. */
    Soldier enemy(int x) {
        FactionEvents.recruitsFactionManager.addFaction(new RecruitsFaction("raiders", "raiders", null));
        // The team is always village_a, whatever id village() got, so this relation makes the
        // raider hostile in every test.
        FactionEvents.recruitsDiplomacyManager.setRelation("raiders", "village_a", DiplomacyStatus.ENEMY);
        Soldier e = h.spawn(new Soldier(h.level), x + 0.5, 64, 0.5);
        sb.addPlayerToTeam(e.m_6302_(), sb.addPlayerTeam("raiders"));
        return e;
    }

    BlockPos navTarget(Soldier s) { return s.m_21573_().getTargetPos(); }

    @Test
    void splitsAlongRoadsPatrolsAndClearsWhenDisabled() {
        village("village_a");
        List<List<BlockPos>> routes = VillagePatrolRoads.leafRoutes(h.level, center);
        Map<BlockPos, List<BlockPos>> byZone = new HashMap<>();
        // Each route is keyed by its last block, the form squadZoneOf returns as a zone.
        for (List<BlockPos> r : routes) byZone.put(r.get(r.size() - 1), r);
        Set<BlockPos> zones = new HashSet<>();
        for (Soldier s : soldiers) zones.add(VillageSquadManager.squadZoneOf(s.m_20148_()));
        // Four arms give four zones, and the set of zones must equal the set of route ends.
        assertEquals(4, zones.size());
        assertEquals(byZone.keySet(), zones);
        assertEquals(routes.get(0).get(routes.get(0).size() - 1), VillageSquadManager.squadZoneOf(g.leader));

        h.tick(8); // one peace-move tick of the group's phase
        for (BlockPos z : zones)
            assertTrue(soldiers.stream().anyMatch(s -> z.equals(VillageSquadManager.squadZoneOf(s.m_20148_()))
                    && navTarget(s) != null && byZone.get(z).contains(navTarget(s).m_7495_())), "captain of " + z);
        assertTrue(routes.get(0).contains(navTarget(leader).m_7495_()));

        VRConfig.COMMON.SQUADS_ENABLED.set(false);
        try {
            h.tick(1);
            assertFalse(VillageSquadManager.isManaged(g.leader));
            assertFalse(VillageSquadManager.isManagedGroup(g));
        } finally {
            // The config value is shared, so it is restored even if an assertion fails.
            VRConfig.COMMON.SQUADS_ENABLED.set(true);
        }
    }

    @Test
    void engagesEnemyNearTheCenter() {
        village("village_b");
        Soldier foe = enemy(1);
        g.sharedTarget = foe;
        h.tick(12); // past the next threat scan
        for (Soldier s : soldiers) assertSame(foe, s.m_5448_());
        assertTrue(foe.m_21223_() < 20f, "the leader strikes");
        // soldiers.get(0) is the soldier 10 blocks out on the +x arm, not the leader, so this
        // checks a charger's path.
        assertEquals(foe.m_20183_(), navTarget(soldiers.get(0)), "the others charge");
    }

    @Test
    void holdsAtRallyPointAgainstBaitBeyondEngageRadius() {
        village("village_c");
        g.sharedTarget = enemy(36); // engage radius 32, hold radius 48
        h.tick(12);
        for (Soldier s : soldiers) {
            assertNull(s.m_5448_());
            // Bait at x 36 lies between engage radius 32 and hold radius 48, so all soldiers hold
            // 48 blocks out on +x, the bait's side.
            assertEquals(new BlockPos(48, 64, 0), navTarget(s));
        }
    }
}
