/*
 * Checks the vrvillages report and vrpurgeghosts against several sources: faction records written
 * into the level's saved data, claims registered with the Recruits claim manager, NPC groups and
 * chunk-loading state. Each test builds VillageFaction objects and saves them into a tag list
 * under VillageFactionSaveData.NAME before running the command, so the factions are met in their
 * stored form. The expected report text is compared after report() strips the § colour codes.
 */
package com.example.villagerecruits.commands;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.villagerecruits.TestHost;
import com.example.villagerecruits.data.VillageFactionSaveData;
import com.example.villagerecruits.economy.materials.ResourceFamily;
import com.example.villagerecruits.faction.VillageFaction;
import com.example.villagerecruits.faction.VillageFactionManager;
import com.example.villagerecruits.npcgroups.VillageNPCGroupManager;
import com.talhanation.recruits.ClaimEvents;
import com.talhanation.recruits.entities.AbstractRecruitEntity;
import com.talhanation.recruits.world.RecruitsClaim;
import com.talhanation.recruits.world.RecruitsFaction;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.level.TicketType;
import net.minecraft.util.Unit;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.ForcedChunksSavedData;
import net.minecraftforge.common.world.ForgeChunkManager.TicketOwner;
import org.junit.jupiter.api.Test;

class VillageStatusCommandTest {
    /**
     * JUnit makes a new instance per test, so each test has a fresh host and empty records.
     */
    TestHost h = new TestHost();
    ListTag records = new ListTag();
    List<VillageFaction> factions = new ArrayList<>();

    VillageFaction faction(String id, int treasury, int... claimChunks) {
        VillageFaction f = new VillageFaction(id, null);
        f.economyPoints = treasury;
        factions.add(f);
        // claimChunks holds x,z pairs, and each pair becomes its own claim with a new
        // RecruitsFaction of the same id. An odd count makes claimChunks[i + 1] throw
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < claimChunks.length; i += 2) {
            RecruitsClaim c = new RecruitsClaim(id, new RecruitsFaction(id, id, null));
            c.addChunk(new ChunkPos(claimChunks[i], claimChunks[i + 1]));
            ClaimEvents.recruitsClaimManager.addOrUpdateClaim(c);
        }
        return f;
    }

    void group(String id, int members) {
        var g = new VillageNPCGroupManager.NPCGroup(id);
        // Members are random UUIDs with no entity behind them, yet the report's population counts
        // them.
        for (int i = 0; i < members; i++) g.members.add(UUID.randomUUID());
        VillageNPCGroupManager.getAllGroups(h.level).put(id, g);
    }

    void recruit(UUID owner, int x, int z) {
        h.spawn(new AbstractRecruitEntity(h.level) {}, x, 64, z).setOwnerUUID(owner);
    }

    List<String> report() {
        // Runs the command without the slash and removes each § together with the character after
        // it.
        return h.run("vrvillages").stream().map(s -> s.replaceAll("§.", "")).toList();
    }

    /**
     * Only the first 28 report lines, the length of the expected block, are compared.
     */
    @Test
    void reportsVillagesHoldersAndGhostRecords() {
        ServerPlayer steve = h.spawn(new ServerPlayer(h.level, "Steve"), 20, 64, 20);
        VillageFaction oak = faction("village_oak", 100, 0, 0);
        oak.materials.put(ResourceFamily.WOOD, 12);
        oak.materials.put(ResourceFamily.STONE, 0);
        oak.expansionPoints = 5;
        oak.constructionPoints = 7;
        // Two pairs give pine two claims, chunks 100,0 and -100,0, and so two centers in the
        // report.
        VillageFaction pine = faction("village_pine", 50, 100, 0, -100, 0);
        pine.materials.put(ResourceFamily.STONE, 3);
        pine.materials.put(ResourceFamily.IRON, 2);
        faction("village_elm", 7, 0, 100);
        VillageFaction ash = faction("village_ash", 4);
        ash.center = new BlockPos(1, 2, 3);
        ash.recruits.add(UUID.randomUUID());
        faction("knights", 0);
        // Its claim and its four group members appear neither in the report nor in any total.
        faction("village_rebel_x", 9, 50, 50);
        factions.forEach(f -> records.add(f.save()));
        CompoundTag save = new CompoundTag();
        save.m_128365_("factions", records);
        h.level.m_8895_().putTag(VillageFactionSaveData.NAME, save);
        ForcedChunksSavedData forced = new ForcedChunksSavedData();
        // Chunk 100,0 gets both a forceload entry and a persisted entity ticket owned by
        // "recruits" under Steve's UUID, which the report lists on pine's first center.
        forced.m_46116_().add(ChunkPos.m_45589_(100, 0));
        forced.getEntityForcedChunks().add(new TicketOwner<>("recruits", steve.m_20148_()), ChunkPos.m_45589_(100, 0), true);
        h.level.m_8895_().putTag("chunks", forced.m_7176_(new CompoundTag()));
        // Chunks 0,0, 100,0 and 50,50 are loaded directly and -100,0 only by the ticket added
        // next. 0,100 is not loaded at all, which leaves elm offline.
        h.level.loadChunk(0, 0);
        h.level.loadChunk(100, 0);
        h.level.loadChunk(50, 50);
        h.level.m_7726_().m_8387_(TicketType.f_9442_, new ChunkPos(-100, 0), 2, Unit.INSTANCE);
        group("village_oak_center_1", 3);
        group("village_pine_center_1", 2);
        group("village_rebel_x_center_1", 4);
        // Steve's three recruits stand about 12, 33 and 62 blocks from pine's center at (1608, 8),
        // and the expected line counts 2 of them. The FAKE_OWNER recruit counts for no player.
        recruit(steve.m_20148_(), 1620, 8);
        recruit(steve.m_20148_(), 1600, 40);
        recruit(steve.m_20148_(), 1608, 70);
        recruit(VillageFactionManager.FAKE_OWNER, 1608, 8);

        // Centers are chunk*16+8, so chunk 100 gives 1608 and -100 gives -1592. Distances from
        // Steve at (20, 20) are truncated: oak is 12 and 12 away, about 16.97, shown as 16; the
        // -1592 center is 1612 and 12 away, shown as 1612. Totals: population 3+2+0 = 5 and
        // treasury 100+50+7 = 157. oak's STONE 0 is left out of its materials line. Each \s keeps
        // the trailing space of a separator line, which the text block would otherwise strip.
        assertEquals("""
                ═══ Village Status Report ═══
                ✗ OFFLINE elm
                  Center [8, 64, 1608] offline: 1588 blocks from nearest player, simulation distance 160 blocks (beyond simulation distance) | chunk not loaded
                  Population: 0 | Treasury: 7 | Expansion: 0 | Construction: 0
                  0/1 center(s) within simulation distance (160 blocks)
                 \s
                ✓ ONLINE oak
                  Center [8, 64, 8] ONLINE: 16 blocks from nearest player, simulation distance 160 blocks (within range) | chunk loaded (view distance)
                  Population: 3 | Treasury: 100 | Expansion: 5 | Construction: 7
                  Materials: WOOD: 12
                  1/1 center(s) within simulation distance (160 blocks)
                 \s
                ✓ ONLINE pine
                  Center [1608, 64, 8] ONLINE: 1588 blocks from nearest player, simulation distance 160 blocks (beyond simulation distance) | chunk loaded (view distance)
                      → player-owned entity nearby: 2 companion(s) of Steve
                      → persisted ticket: vanilla /forceload; 1 persisted entity chunk ticket(s) - recruits companion chunk-loading or a stale village ticket from before disableVillageChunkLoading
                  Center [-1592, 64, 8] ONLINE: 1612 blocks from nearest player, simulation distance 160 blocks (beyond simulation distance) | chunk loaded (view distance)
                      → ticking with no known holder: another mod, a vanilla spawn-chunk overlap, or a ticket that has not expired yet
                  Population: 2 | Treasury: 50 | Expansion: 0 | Construction: 0
                  Materials: STONE: 3 | IRON: 2
                  2/2 center(s) within simulation distance (160 blocks)
                 \s
                ═════════════════════════════
                Total Villages: 3 | Total Population: 5 | Combined Treasury: 157
                Addon chunk-holds active: 0 (force-loaded areas for battles/builds/expansions)
                ⚠ Faction records owning NO claim: 2 (not villages — not counted above)
                  • knights (player faction, holds no village — normal; center=none, recruits=0, treasury=0)
                  • village_ash (center=[1, 2, 3], recruits=1, treasury=4)""",
                String.join("\n", report().subList(0, 28)));
    }

    @Test
    void purgeGhostsDeletesOnlyAiRecordsWithoutClaim() {
        // ash and elm have no claim and are purged. knights has no claim either but stays, and oak
        // has a claim.
        faction("village_ash", 1);
        faction("village_elm", 2);
        faction("village_oak", 3, 0, 0);
        faction("knights", 4);
        factions.forEach(f -> records.add(f.save()));
        CompoundTag save = new CompoundTag();
        save.m_128365_("factions", records);
        h.level.m_8895_().putTag(VillageFactionSaveData.NAME, save);

        // Without confirm the command only lists the records and all four remain; subList(0, 3)
        // ignores any further lines.
        List<String> dry = h.run("vrpurgeghosts");
        assertEquals(List.of("Would purge 2 ghost record(s):", "  • village_ash", "  • village_elm"), dry.subList(0, 3));
        assertEquals(4, VillageFactionManager.getAllFactions().size());
        assertEquals(List.of("Purged 2 ghost record(s):", "  • village_ash", "  • village_elm"), h.run("vrpurgeghosts confirm"));
        assertEquals(List.of("village_oak", "knights"), VillageFactionManager.getAllFactions().stream().map(f -> f.id).toList());
        String after = String.join("\n", report());
        assertTrue(after.contains("• knights") && !after.contains("ash") && !after.contains("elm"), after);
        // A second confirm finds nothing left to purge.
        assertEquals(List.of("No ghost records to purge."), h.run("vrpurgeghosts confirm"));
    }

    @Test
    void noRecordsNoVillagesAndNoReportForPlayers() {
        assertEquals(List.of("═══ Village Status Report ═══", "No villages found"), report());
        ServerPlayer steve = h.spawn(new ServerPlayer(h.level, "Steve"), 0, 64, 0);
        // At the player's permission level the dispatcher rejects vrvillages as an unknown
        // command.
        assertTrue(h.runAs(steve, "vrvillages").get(0).startsWith("Unknown or incomplete command"));
    }
}
