package com.example.villagerecruits.faction;

import com.example.villagerecruits.claim.VillageClaimIntegration;
import com.example.villagerecruits.data.VillageFactionSaveData;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.scores.Team;
import net.minecraftforge.server.ServerLifecycleHooks;

/**
 * Access to the village faction records of the running server (kept in the overworld's
 * {@link VillageFactionSaveData}) and to their village centers.
 */
public class VillageFactionManager {

    /** Extra log lines from the siege and conquest code. */
    public static boolean DEBUG = false;

    /** Owner UUID of the recruits, workers and work areas that belong to a village, not a player. */
    public static final UUID FAKE_OWNER =
            UUID.nameUUIDFromBytes("village_recruits:village_owner".getBytes(StandardCharsets.UTF_8));

    /** Guards the faction records; held while a caller walks them. */
    public static final Object FACTION_LOCK = new Object();

    /**
     * A snapshot of every faction record of the current server; empty when no server runs.
     */
    public static List<VillageFaction> getAllFactions() {
        VillageFactionSaveData data = data();
        if (data == null) return new ArrayList<>();
        synchronized (FACTION_LOCK) {
            return new ArrayList<>(data.factions.values());
        }
    }

    /**
     * The record whose id is the player's team name, or null.
     */
    public static VillageFaction getFactionForPlayer(ServerPlayer player) {
        Team team = player.m_5647_();
        VillageFactionSaveData data = data();
        if (team == null || data == null) return null;
        synchronized (FACTION_LOCK) {
            return data.factions.get(team.m_5758_());
        }
    }

    /**
     * The faction's village centers in the overworld: one per claim it owns, or its own
     * {@code center} when it owns no claim. Empty when it has neither.
     */
    public static List<BlockPos> getAllCentersOfFaction(VillageFaction faction) {
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        if (server == null) return new ArrayList<>();
        return centersOf(server.m_129783_(), faction);
    }

    /**
     * The faction center nearest to pos, or null when the faction has none.
     */
    public static BlockPos getNearestCenterOfFaction(ServerLevel level, VillageFaction faction, BlockPos pos) {
        BlockPos best = null;
        double bestDist = Double.MAX_VALUE;
        for (BlockPos center : centersOf(level, faction)) {
            double d = center.m_123331_(pos);
            if (d < bestDist) {
                bestDist = d;
                best = center;
            }
        }
        return best;
    }

    private static List<BlockPos> centersOf(ServerLevel level, VillageFaction faction) {
        List<BlockPos> centers = VillageClaimIntegration.getCentersForFaction(level, faction.id);
        if (centers.isEmpty() && faction.center != null) centers.add(faction.center);
        return centers;
    }

    private static VillageFactionSaveData data() {
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        return server == null ? null : VillageFactionSaveData.get(server.m_129783_());
    }
}
