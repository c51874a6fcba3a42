/*
 * Runs red claims under siege against enemy blue recruits and checks two behaviours. A garrison
 * defender shut in by blocks is moved next to the attacker after enough ticks, unless the rescue
 * setting is off. A besieged claim passes to the attacker when three attackers stand in it and no
 * live defender or ally is there, but not with two attackers or on an admin claim. JUnit builds a
 * new instance for each test, so the host and factions are rebuilt each time, while the config and
 * the faction and diplomacy managers are static.
 */
package com.example.villagerecruits.claim;

import static com.example.villagerecruits.npcgroups.VillageNPCGroupManager.getAllGroups;
import static com.talhanation.recruits.world.RecruitsDiplomacyManager.DiplomacyStatus.*;
import static org.junit.jupiter.api.Assertions.*;

import com.example.villagerecruits.TestHost;
import com.example.villagerecruits.config.VRConfig;
import com.example.villagerecruits.npcgroups.VillageNPCGroupManager.NPCGroup;
import com.talhanation.recruits.ClaimEvents;
import com.talhanation.recruits.FactionEvents;
import com.talhanation.recruits.entities.AbstractRecruitEntity;
import com.talhanation.recruits.world.RecruitsClaim;
import com.talhanation.recruits.world.RecruitsFaction;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.block.Blocks;
import org.junit.jupiter.api.Test;

/** StuckDefenderRescue on Recruits' siege ticks, VillageFastConquest on the world tick. */
class SiegeTest {
    /**
     * This is declared before red and blue because faction() uses h, and field initializers and
     * the instance block run in textual order.
     */
    final TestHost h = new TestHost();
    final RecruitsFaction red = faction("red"), blue = faction("blue");
    AbstractRecruitEntity enemy, d1, d2;

    {
        // green is red's ally and blue its enemy; green holds no claim.
        faction("green");
        FactionEvents.recruitsDiplomacyManager.setRelation("red", "blue", ENEMY);
        FactionEvents.recruitsDiplomacyManager.setRelation("red", "green", ALLY);
    }

    RecruitsFaction faction(String id) {
        h.level.getScoreboard().addPlayerTeam(id);
        RecruitsFaction f = new RecruitsFaction(id, id, null);
        FactionEvents.recruitsFactionManager.addFaction(f);
        return f;
    }

    RecruitsClaim claim(int cx) {
        RecruitsClaim c = new RecruitsClaim("c", red);
        c.addChunk(new ChunkPos(cx, 0));
        // Every claim starts besieged and owned by red. Chunk cx covers block x cx*16 to cx*16+15.
        c.isUnderSiege = true;
        ClaimEvents.recruitsClaimManager.addOrUpdateClaim(c);
        return c;
    }

    AbstractRecruitEntity recruit(String team, double x, double z) {
        var r = h.spawn(new AbstractRecruitEntity(h.level) {}, x, 65, z);
        var sb = h.level.getScoreboard();
        if (team != null) sb.addPlayerToTeam(r.m_6302_(), sb.getPlayerTeam(team));
        return r;
    }

    void garrison(int cx, AbstractRecruitEntity member) {
        NPCGroup g = new NPCGroup("red_center_" + cx);
        // The center is the middle of chunk (cx, 0): cx 10 gives 168, 64, 8.
        g.patrolCenter = new BlockPos(cx * 16 + 8, 64, 8);
        g.members.add(member.m_20148_());
        getAllGroups(h.level).put(g.groupID, g);
    }

    /** Claim 0 besieged by one enemy; d1 (garrison, no team) and d2 (owner team) walled in a stone box. */
    void siege() {
        // The floor covers chunk 0,0. The 4x3x3 block at x 1..4, z 1..3 is then hollowed with
        // f_50016_ at x 2..3, z 2, y 65..66, which is where d1 and d2 stand.
        h.fill(Blocks.f_50069_, 0, 64, 0, 15, 15);
        for (int y = 65; y < 68; y++) h.fill(Blocks.f_50069_, 1, y, 1, 4, 3);
        for (int y = 65; y < 67; y++) h.fill(Blocks.f_50016_, 2, y, 2, 3, 2);
        claim(0);
        enemy = recruit("blue", 12.5, 12.5);
        garrison(0, d1 = recruit(null, 2.5, 2.5));
        d2 = recruit("red", 3.5, 2.5);
    }

    @Test
    void stuckDefenderMovedOnSixthSiegeTickHurtOneStays() {
        siege();
        // d2 is hurt at tick 350. d1 must still be in place after 599 ticks and must be moved on
        // the 600th.
        h.tick(350);
        d2.hurt(enemy, 1);
        h.tick(249);
        assertEquals(2.5, d1.m_20185_());
        h.tick(1);
        assertTrue(d1.m_20280_(enemy) < 16);
        assertSame(enemy, d1.m_5448_());
        // d2, which is on the owner team and was hurt by the enemy, keeps its place.
        assertEquals(3.5, d2.m_20185_());
    }

    @Test
    void rescueOffMovesNothing() {
        siege();
        VRConfig.COMMON.SIEGE_STUCK_DEFENDER_RESCUE.set(false);
        try {
            h.tick(600);
            assertEquals(2.5, d1.m_20185_());
        } finally {
            VRConfig.COMMON.SIEGE_STUCK_DEFENDER_RESCUE.set(true);
        }
    }

    @Test
    void undefendedClaimGoesToAttacker() {
        RecruitsClaim c = claim(0);
        // This garrison member has zero health and stands at x 40, in chunk 2, so the claim has no
        // live defender.
        AbstractRecruitEntity dead = recruit("red", 40, 8);
        dead.setHealth(0);
        garrison(0, dead);
        for (int i = 0; i < 3; i++) recruit("blue", 4 + i, 4);
        // Ownership changes on the 40th tick, not the 39th.
        h.tick(39);
        assertSame(red, c.getOwnerFaction());
        h.tick(1);
        assertSame(blue, c.getOwnerFaction());
        assertEquals("red", VillageClaimConquestHandler.OLD_OWNERS.get(new ChunkPos(0, 0).m_45588_()));
        assertFalse(c.isUnderSiege);
    }

    /** Claims 0..3: an ally inside, a live garrison member near the center, 2 attackers, admin. */
    @Test
    void defendedThinlyAttackedOrAdminClaimsKeepOwner() {
        RecruitsClaim[] cs = new RecruitsClaim[4];
        for (int i = 0; i < 4; i++) {
            // The claims sit in chunks 0, 10, 20 and 30. i*160 + 4 + j puts each attacker inside
            // its own claim's chunk. Claim 2 gets only two attackers because j starts at 1.
            cs[i] = claim(i * 10);
            for (int j = i == 2 ? 1 : 0; j < 3; j++) recruit("blue", i * 160 + 4 + j, 4);
        }
        recruit("green", 8, 8);
        // The live garrison member for claim 1 stands at x 200, in chunk 12, 32 blocks from the
        // group's center at 168.
        garrison(10, recruit("red", 200, 8));
        cs[3].isAdmin = true;
        h.tick(40);
        for (RecruitsClaim c : cs) assertSame(red, c.getOwnerFaction());
    }
}
