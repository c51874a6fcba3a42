/*
 * Tests vrsetstorage add and remove, and provides helpers that VillageChestAccessEventsTest
 * reuses. player() places a named player at (0.5, 64, 0.5) and can join a team. village() builds a
 * red player faction led by Ann, with a VillageFaction record, a claim on chunk 0,0 and a double
 * chest two blocks south. The designated chest is stored under the center key "8,64,8". Every
 * command must answer with exactly one message, which assertMsg checks.
 */
package com.example.villagerecruits.commands;

import static org.junit.jupiter.api.Assertions.*;

import com.example.villagerecruits.TestHost;
import com.example.villagerecruits.data.VillageFactionSaveData;
import com.example.villagerecruits.economy.materials.PlayerStorageChest;
import com.example.villagerecruits.faction.VillageFaction;
import com.talhanation.recruits.ClaimEvents;
import com.talhanation.recruits.FactionEvents;
import com.talhanation.recruits.world.RecruitsClaim;
import com.talhanation.recruits.world.RecruitsFaction;
import java.util.List;
import java.util.Set;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.ChestBlock;
import net.minecraft.world.level.block.state.properties.ChestType;
import org.junit.jupiter.api.Test;

public class VrSetStorageCommandTest {
    /**
     * These are the two halves of one double chest at y 65, z 2; a player at yaw 0 faces +z, so
     * LEFT is straight ahead.
     */
    public static final BlockPos LEFT = new BlockPos(0, 65, 2), RIGHT = new BlockPos(1, 65, 2);

    /** A player at (0.5, 64, 0.5) looking south (at LEFT), in the team if one is given. */
    public static ServerPlayer player(TestHost h, String name, String team) {
        ServerPlayer p = h.spawn(new ServerPlayer(h.level, name), 0.5, 64, 0.5);
        if (team != null) h.level.getScoreboard().addPlayerToTeam(name, h.level.getScoreboard().getPlayerTeam(team));
        return p;
    }

    /** Player faction "red" led by the returned player, claiming chunk 0,0 (center 8,64,8); a double chest at LEFT/RIGHT. */
    public static ServerPlayer village(TestHost h) {
        h.level.getScoreboard().addPlayerTeam("red");
        ServerPlayer leader = player(h, "Ann", "red");
        RecruitsFaction rf = new RecruitsFaction("red", "Red", leader.m_20148_());
        FactionEvents.recruitsFactionManager.addFaction(rf);
        // The village needs both a RecruitsFaction with the leader's id and a VillageFaction under
        // the same key "red"; "blue" below has both but no claim.
        VillageFactionSaveData.get(h.level).factions.put("red", new VillageFaction("red", null));
        RecruitsClaim claim = new RecruitsClaim("c", rf);
        claim.addChunk(new ChunkPos(0, 0));
        ClaimEvents.recruitsClaimManager.addOrUpdateClaim(claim);
        var chest = Blocks.CHEST.m_49966_();
        h.level.m_7731_(LEFT, chest.m_61124_(ChestBlock.TYPE, ChestType.LEFT), 3);
        h.level.m_7731_(RIGHT, chest.m_61124_(ChestBlock.TYPE, ChestType.RIGHT), 3);
        return leader;
    }

    @Test
    void leaderAddsAndRemovesStorage() {
        TestHost h = new TestHost();
        ServerPlayer leader = village(h);
        assertMsg("now the village storage", h.runAs(leader, "vrsetstorage add"));
        // The double chest is recorded once, under LEFT's packed position.
        assertEquals(Set.of(LEFT.m_121878_()), PlayerStorageChest.chestsOf("8,64,8"));
        assertMsg("already", h.runAs(leader, "vrsetstorage add"));
        assertMsg("no longer", h.runAs(leader, "vrsetstorage remove"));
        assertMsg("wasn't designated", h.runAs(leader, "vrsetstorage remove"));
    }

    @Test
    void refusals() {
        TestHost h = new TestHost();
        ServerPlayer leader = village(h), member = player(h, "Bob", "red");
        assertMsg("Only the faction leader", h.runAs(member, "vrsetstorage add"));
        // Permission level 2 lets a non-leader designate the chest.
        member.setPermissionLevel(2);
        assertMsg("now the village storage", h.runAs(member, "vrsetstorage add"));
        // Yaw 180 faces -z, and the block placed next at (0, 65, -3) lies in that line of sight.
        leader.setYRot(180); // north: nothing within 6 blocks
        assertMsg("Look at a chest within 6 blocks", h.runAs(leader, "vrsetstorage add"));
        h.level.m_7731_(new BlockPos(0, 65, -3), Blocks.f_50069_.m_49966_(), 3);
        assertMsg("not a chest or barrel", h.runAs(leader, "vrsetstorage add"));
        // Cy has no team and so belongs to no faction.
        assertMsg("not in a player-faction village", h.runAs(player(h, "Cy", null), "vrsetstorage add"));
        h.level.getScoreboard().addPlayerTeam("blue");
        VillageFactionSaveData.get(h.level).factions.put("blue", new VillageFaction("blue", null));
        ServerPlayer di = player(h, "Di", "blue"); // leads "blue", which has no claim and no center
        FactionEvents.recruitsFactionManager.addFaction(new RecruitsFaction("blue", "Blue", di.m_20148_()));
        assertMsg("No village center", h.runAs(di, "vrsetstorage add"));
        // From the console, run() collects the single refusal.
        assertEquals(List.of("Only a player can use this command."), h.run("vrsetstorage add"));
    }

    /**
     * Passes only when exactly one message arrived and it contains part; runAs has already cleared
     * earlier messages.
     */
    static void assertMsg(String part, List<String> msgs) {
        assertTrue(msgs.size() == 1 && msgs.get(0).contains(part), msgs::toString);
    }
}
