/*
 * Builds an operator-only chat report of the overworld's factions, leaving out rebel ones. For
 * each faction it gives its claimed centers, population, point totals and stored materials, and
 * explains why each center chunk is or is not ticking. The single handler holds the faction lock
 * while it walks every faction, asks the claim layer for its centers, and sums NPC group sizes
 * whose ID prefix matches. The results go into a VillageInfo, or into a separate ghost list when
 * no center is claimed. Both maps are TreeMaps, so output is sorted by faction ID, followed by
 * totals, the addon hold count and the ghost list.
 */
package com.example.villagerecruits.commands;

import com.example.villagerecruits.claim.VillageClaimIntegration;
import com.example.villagerecruits.economy.materials.ResourceFamily;
import com.example.villagerecruits.faction.VillageFaction;
import com.example.villagerecruits.faction.VillageFactionManager;
import com.example.villagerecruits.npcgroups.VillageNPCGroupManager;
import com.example.villagerecruits.world.VillageChunkLoader;
import com.talhanation.recruits.entities.AbstractRecruitEntity;

import it.unimi.dsi.fastutil.longs.LongSet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.ForcedChunksSavedData;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.common.world.ForgeChunkManager;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.server.ServerLifecycleHooks;

public class VillageStatusCommand {

    /**
     * Registers /vrvillages with no arguments and a permission-level-2 requirement; whatever
     * execute returns becomes the command result.
     */
    public static void register(RegisterCommandsEvent event) {
        event.getDispatcher().register(
                Commands.m_82127_("vrvillages")
                        .requires(src -> src.m_6761_(2))
                        .executes(ctx -> execute(ctx.getSource()))
        );
    }

    /**
     * Returns 0 only when no server is available; every other path, including an empty report,
     * returns 1.
     */
    private static int execute(CommandSourceStack src) {
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        if (server == null) {
            src.m_81352_(Component.m_237113_("§cNo server running"));
            return 0;
        }

        src.m_288197_(() -> Component.m_237113_("§e═══ Village Status Report ═══"), false);

        // Keyed by faction ID, so output order is alphabetical by ID and a second put for the same
        // ID replaces the first.
        Map<String, VillageInfo> villages = new TreeMap<>();
        // Faction records that own NO claimed chunk in the overworld. These are NOT counted as villages
        // by this report (they use the real claim APIs), but we report them so the operator can see
        // — and optionally clear — ghost records.
        Map<String, String> ghostRecords = new TreeMap<>();

        // Iterate overworld level for village factions
        for (ServerLevel level : server.m_129785_()) {
            // Only the overworld is scanned, so the claim lookup and the player-distance checks
            // below see overworld data only.
            if (!level.m_46472_().equals(ServerLevel.f_46428_)) continue;

            // All factions, checked against this level's claims
            synchronized (VillageFactionManager.FACTION_LOCK) {
                // The whole per-faction pass, including the chunk, entity and saved-data queries
                // below, runs inside this lock, so faction fields stay consistent while they are
                // read.
                for (VillageFaction faction : VillageFactionManager.getAllFactions()) {
                    String factionID = faction.id;
                    if (factionID.startsWith("village_rebel_")) continue; // Rebel villages are not reported

                    List<BlockPos> centers = VillageClaimIntegration.getCentersForFaction(level, factionID);

                    // Population: groups whose ID carries this faction's ID.
                    Map<String, VillageNPCGroupManager.NPCGroup> allGroups = VillageNPCGroupManager.getAllGroups(level);
                    // Sums member counts over every group whose prefix before "_center_" equals
                    // this faction ID, so a faction with several centers adds all of their groups;
                    // the group map is fetched again for each faction.
                    int populationCount = 0;
                    for (VillageNPCGroupManager.NPCGroup group : allGroups.values()) {
                        // Extract faction ID from group ID
                        String groupFactionID = extractFactionIDFromGroupID(group.groupID);
                        if (groupFactionID != null && groupFactionID.equals(factionID)) {
                            populationCount += group.members.size();
                        }
                    }

                    // Simulation distance comes in chunks; multiplying by 16 gives blocks, e.g. 10
                    // chunks gives 160 blocks, which is then compared with straight-line block
                    // distance to the center.
                    int simDistanceBlocks = server.m_6846_().m_184213_() * 16;

                    // A faction record with no claimed chunk is NOT a village and is listed separately.
                    // Records without the "village_" prefix are player factions, for which owning no
                    // land is normal.
                    if (centers.isEmpty()) {
                        // Only the prefix decides the note: "village_oak" gets just the
                        // center/recruits/treasury text, while an ID without "village_" also gets
                        // the "normal" remark.
                        boolean playerFaction = !factionID.startsWith("village_");
                        ghostRecords.put(factionID,
                                (playerFaction ? "player faction, holds no village — normal; " : "")
                                        + "center=" + (faction.center != null
                                        ? "[" + faction.center.m_123341_() + ", " + faction.center.m_123342_() + ", " + faction.center.m_123343_() + "]"
                                        : "none")
                                        + ", recruits=" + faction.recruits.size()
                                        + ", treasury=" + faction.economyPoints);
                        // Ghost records skip all load diagnostics and never enter the villages
                        // map, so they add nothing to the totals.
                        continue;
                    }

                    // Per-center load status, taken from the claimed centers rather than faction.center.
                    boolean isLoaded = false;
                    // Mixes header lines that start with "[" and indented detail lines; the
                    // printer tells them apart by that leading "[" alone.
                    List<String> centerReasons = new ArrayList<>();

                    for (BlockPos center : centers) {
                        ChunkPos chunk = new ChunkPos(center);
                        // Whether the chunk is entity-ticking right now. View distance is larger than
                        // simulation distance, so a loaded chunk may still not tick.
                        boolean entityTicking = level.m_143340_(center);
                        // Whether the chunk is loaded at all.
                        boolean chunkLoaded = level.m_7726_().m_5563_(chunk.f_45578_, chunk.f_45579_);

                        // Was this center force-loaded by a compat addon? Independent of proximity.
                        List<String> holds = VillageChunkLoader.describeHoldsCovering(level, center);
                        boolean held = !holds.isEmpty();

                        // MAX_VALUE marks "no player in this level" and survives the loop
                        // unchanged when the player list is empty.
                        double nearestDist = Double.MAX_VALUE;
                        for (ServerPlayer player : level.m_6907_()) {
                            // The sqrt turns the squared distance into blocks before it is
                            // compared with simDistanceBlocks.
                            double dist = Math.sqrt(player.m_20275_(center.m_123341_(), center.m_123342_(), center.m_123343_()));
                            if (dist < nearestDist) nearestDist = dist;
                        }

                        // Casting truncates, so 160.9 blocks becomes 160 and still counts as
                        // within a 160-block simulation distance.
                        int blocks = (int) nearestDist;
                        // With no players the sentinel check makes this false, so every ticking
                        // center then goes through the holder search below.
                        boolean withinPlayerRange = nearestDist < Double.MAX_VALUE && blocks <= simDistanceBlocks;

                        StringBuilder why = new StringBuilder();
                        // The printer looks for "] ONLINE:" to pick the header color, so this
                        // exact wording and the "] " before it must stay in step.
                        why.append(entityTicking ? "ONLINE" : "offline").append(": ");
                        if (nearestDist < Double.MAX_VALUE) {
                            why.append(blocks).append(" blocks from nearest player, ")
                                    .append("simulation distance ").append(simDistanceBlocks).append(" blocks");
                            if (withinPlayerRange) {
                                why.append(" (within range)");
                            } else {
                                why.append(" (beyond simulation distance)");
                            }
                        } else {
                            why.append("no players online");
                        }
                        why.append(chunkLoaded ? " | chunk loaded (view distance)" : " | chunk not loaded");

                        centerReasons.add("[" + center.m_123341_() + ", " + center.m_123342_() + ", " + center.m_123343_() + "] " + why);

                        // Only a center that ticks while no player is within simulation distance
                        // gets the holder search; a ticking center near a player is already
                        // explained by proximity.
                        if (entityTicking && !withinPlayerRange) {
                            // Ticking far from every player: something other than player proximity is
                            // holding these chunks.

                            // a) A compat hold forced this chunk onto the ticket system itself.
                            for (String hold : holds) {
                                centerReasons.add("    §6→ addon chunk-hold: " + hold);
                            }
                            // b) Player-owned recruits near the center.
                            String holder = describeNearbyCompanionHolder(level, center);
                            if (holder != null) {
                                centerReasons.add("    §6→ player-owned entity nearby: " + holder);
                            }
                            // c) A ticket that was persisted to disk.
                            String tickets = describePersistedTickets(level, chunk);
                            if (tickets != null) {
                                centerReasons.add("    §6→ persisted ticket: " + tickets);
                            }
                            // Reached only when none of the three checks above produced a line, so
                            // the operator still gets an explanation.
                            if (!held && holder == null && tickets == null) {
                                centerReasons.add("    §6→ ticking with no known holder: another mod, a "
                                        + "vanilla spawn-chunk overlap, or a ticket that has not expired yet");
                            }
                        } else if (held) {
                            // Holds that are not the reason for ticking, listed for information only.
                            for (String hold : holds) {
                                centerReasons.add("    §8→ addon chunk-hold also active: " + hold);
                            }
                        }

                        // One ticking center is enough: a village with 1 of 3 centers ticking is
                        // reported ONLINE.
                        if (entityTicking) {
                            isLoaded = true;
                        }
                    }

                    // Summary line: how many centers are ticking.
                    long onlineCenters = centers.stream().filter(level::m_143340_).count();
                    String loadReason = onlineCenters + "/" + centers.size()
                            + " center(s) within simulation distance (" + simDistanceBlocks + " blocks)";

                    VillageInfo info = new VillageInfo(
                            factionID, centers, populationCount, faction.economyPoints,
                            faction.expansionPoints, faction.constructionPoints,
                            getMaterialsString(faction), isLoaded, loadReason, centerReasons
                    );
                    villages.put(factionID, info);
                }
            }
        }

        // Report all villages
        if (villages.isEmpty()) {
            src.m_288197_(() -> Component.m_237113_("§7No villages found"), false);
            printGhostRecords(src, ghostRecords);
            return 1;
        }

        // An array, because the summary lambda below can only capture effectively final locals
        // while these counts still need to grow.
        int[] totals = {0, 0, 0}; // villages, pop, econ
        for (VillageInfo info : villages.values()) {
            totals[0]++; // count total
            totals[1] += info.populationCount;
            totals[2] += info.economyPoints;

            String status = info.isLoaded ? "§a✓ ONLINE" : "§c✗ OFFLINE";
            // Removes every "village_" and turns "_center_" into " @ ", e.g.
            // "village_oak_center_2" shows as "oak @ 2".
            String villageName = info.factionID.replace("village_", "").replace("_center_", " @ ");
            // status and villageName are fresh locals each iteration, which lets the deferred
            // message lambda capture them.
            src.m_288197_(() -> Component.m_237113_(status + " §f" + villageName), false);
            
            // Print per-center reasons with color based on status
            for (String centerReason : info.centerReasons) {
                // Detail lines are the ones without a leading "[", matching how centerReasons was
                // filled above.
                if (!centerReason.startsWith("[")) {
                    // Indented diagnostic lines (holds, holders, tickets)
                    src.m_288197_(() -> Component.m_237113_("  " + centerReason), false);
                } else {
                    // Matches the "ONLINE: " prefix that follows the "[x, y, z] " coordinates in
                    // each header line.
                    boolean centerOnline = centerReason.contains("] ONLINE:");
                    String color = centerOnline ? "§a" : "§c";
                    src.m_288197_(() -> Component.m_237113_("  §7Center " + color + centerReason), false);
                }
            }
            
            src.m_288197_(() -> Component.m_237113_("  §7Population: §f" + info.populationCount +
                    " §7| Treasury: §f" + info.economyPoints +
                    " §7| Expansion: §f" + info.expansionPoints +
                    " §7| Construction: §f" + info.constructionPoints), false);

            // The materials line is omitted when no material family has a positive amount.
            if (!info.materialsString.isEmpty()) {
                src.m_288197_(() -> Component.m_237113_("  §7Materials: " + info.materialsString), false);
            }

            src.m_288197_(() -> Component.m_237113_("  §8" + info.loadReason), false);
            src.m_288197_(() -> Component.m_237113_("  "), false); // spacing
        }

        // Summary
        src.m_288197_(() -> Component.m_237113_("\u00a7e\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550"), false);
        src.m_288197_(() -> Component.m_237113_("§7Total Villages: §f" + totals[0] +
                " §7| Total Population: §f" + totals[1] +
                " §7| Combined Treasury: §f" + totals[2]), false);

        // How many areas the compat addons are force-loading right now.
        int heldChunks = VillageChunkLoader.heldCount();
        src.m_288197_(() -> Component.m_237113_("§7Addon chunk-holds active: "
                + (heldChunks == 0 ? "§a0" : "§e" + heldChunks)
                + " §8(force-loaded areas for battles/builds/expansions)"), false);

        printGhostRecords(src, ghostRecords);

        return 1;
    }

    /**
     * Operator-facing list of faction records that are NOT villages — i.e. own no claimed chunk.
     */
    private static void printGhostRecords(CommandSourceStack src, Map<String, String> ghosts) {
        // Prints nothing at all, not even the heading, when there are no ghost records.
        if (ghosts.isEmpty()) return;
        int count = ghosts.size();
        src.m_288197_(() -> Component.m_237113_("§6⚠ Faction records owning NO claim: §f" + count
                + " §8(not villages — not counted above)"), false);
        for (Map.Entry<String, String> e : ghosts.entrySet()) {
            src.m_288197_(() -> Component.m_237113_("  §8• §7" + e.getKey() + " §8(" + e.getValue() + ")"), false);
        }
        src.m_288197_(() -> Component.m_237113_("  §8An AI (village_) record here owns nothing in this world — "
                + "a leftover, or a record written into this save by an older build. Inspect with §7/vrpurgeghosts"
                + "§8 (dry run) and delete with §7/vrpurgeghosts confirm§8. Player factions in this list are "
                + "normal and are never purged."), false);
    }

    /**
     * Names the owners of player-owned recruits within 48 blocks of the center, or returns null if
     * there are none.
     */
    private static String describeNearbyCompanionHolder(ServerLevel level, BlockPos center) {
        // The center block's one-block box widened by 48 on every side, giving a 97-block cube
        // around the center.
        AABB area = new AABB(center).m_82400_(48.0);
        // Keeps only recruits that have an owner other than FAKE_OWNER, so faction-owned and
        // unowned recruits never count as holders.
        List<AbstractRecruitEntity> nearby = level.m_6443_(AbstractRecruitEntity.class, area,
                recruit -> recruit.getOwnerUUID() != null
                        && !recruit.getOwnerUUID().equals(VillageFactionManager.FAKE_OWNER));
        if (nearby.isEmpty()) {
            return null;
        }
        // Tallies recruits per owner UUID; being a HashMap, the owners' order in the result string
        // is unspecified.
        Map<UUID, Integer> byOwner = new HashMap<>();
        for (AbstractRecruitEntity entity : nearby) {
            byOwner.merge(entity.getOwnerUUID(), 1, Integer::sum);
        }
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<UUID, Integer> entry : byOwner.entrySet()) {
            if (sb.length() > 0) {
                sb.append(", ");
            }
            // Uses the owner's name when that player is in this level, otherwise falls back to the
            // raw UUID string.
            Player owner = level.m_46003_(entry.getKey());
            String ownerName = owner != null ? owner.m_7755_().getString() : entry.getKey().toString();
            sb.append(entry.getValue()).append(" companion(s) of ").append(ownerName);
        }
        return sb.toString();
    }

    /**
     * Ticket residue persisted to disk for this chunk, or null if there is none.
     */
    private static String describePersistedTickets(ServerLevel level, ChunkPos chunk) {
        // Reads the level's forced-chunk saved data under the "chunks" key; a null result means
        // nothing is stored and yields null.
        ForcedChunksSavedData data = level.m_8895_()
                .m_164858_(ForcedChunksSavedData::m_151483_, "chunks");
        if (data == null) {
            return null;
        }
        // The chunk's packed long key, which the forced-chunk sets and the ticket trackers both
        // use.
        long key = chunk.m_45588_();
        List<String> parts = new ArrayList<>();
        if (data.m_46116_().contains(key)) {
            parts.add("vanilla /forceload");
        }
        int entityTickets = countTicketsOn(data.getEntityForcedChunks(), key);
        if (entityTickets > 0) {
            parts.add(entityTickets + " persisted entity chunk ticket(s) - recruits companion chunk-loading"
                    + " or a stale village ticket from before disableVillageChunkLoading");
        }
        int blockTickets = countTicketsOn(data.getBlockForcedChunks(), key);
        if (blockTickets > 0) {
            parts.add(blockTickets + " persisted block chunk ticket(s) from some mod");
        }
        // Null when no source matched, otherwise the found sources joined with "; ".
        return parts.isEmpty() ? null : String.join("; ", parts);
    }

    /**
     * Counts how many owner entries in the tracker list this chunk, checking the non-ticking and
     * ticking maps separately; one owner present in both maps counts twice.
     */
    private static <T extends Comparable<? super T>> int countTicketsOn(ForgeChunkManager.TicketTracker<T> tracker, long chunkKey) {
        int count = 0;
        for (LongSet chunks : tracker.getChunks().values()) {
            if (chunks.contains(chunkKey)) {
                count++;
            }
        }
        for (LongSet chunks : tracker.getTickingChunks().values()) {
            if (chunks.contains(chunkKey)) {
                count++;
            }
        }
        return count;
    }

    /**
     * Takes the text before the first "_center_", e.g. "village_oak_center_2" gives "village_oak";
     * an ID without the marker comes back whole, and an ID made only of the marker splits to an
     * empty array and gives null.
     */
    private static String extractFactionIDFromGroupID(String groupID) {
        if (groupID == null) return null;
        // Group IDs start with the faction ID, followed by "_center_"
        String[] parts = groupID.split("_center_");
        return parts.length > 0 ? parts[0] : null;
    }

    /**
     * Joins every family with a positive amount as "NAME: amount", in the materials map's
     * iteration order; the result is empty when none is positive.
     */
    private static String getMaterialsString(VillageFaction faction) {
        StringBuilder sb = new StringBuilder();
        int count = 0;
        for (Map.Entry<ResourceFamily, Integer> entry : faction.materials.entrySet()) {
            if (entry.getValue() > 0) {
                if (count > 0) sb.append(" §7| ");
                // ResourceFamily is an enum; show its name
                String family = entry.getKey().name();
                sb.append("§f").append(family).append(": ").append(entry.getValue());
                count++;
            }
        }
        return sb.toString();
    }

    /**
     * Carries one faction's gathered values from the collection pass to the printing pass; the
     * printer reads every field but centers.
     */
    private static class VillageInfo {
        String factionID;
        List<BlockPos> centers;
        int populationCount;
        int economyPoints;
        int expansionPoints;
        int constructionPoints;
        String materialsString;
        boolean isLoaded;
        String loadReason;
        List<String> centerReasons;  // per-center load status reasons

        VillageInfo(String factionID, List<BlockPos> centers, int populationCount, int economyPoints,
                    int expansionPoints, int constructionPoints, String materialsString,
                    boolean isLoaded, String loadReason, List<String> centerReasons) {
            this.factionID = factionID;
            this.centers = centers;
            this.populationCount = populationCount;
            this.economyPoints = economyPoints;
            this.expansionPoints = expansionPoints;
            this.constructionPoints = constructionPoints;
            this.materialsString = materialsString;
            this.isLoaded = isLoaded;
            this.loadReason = loadReason;
            this.centerReasons = centerReasons;
        }
    }
}
