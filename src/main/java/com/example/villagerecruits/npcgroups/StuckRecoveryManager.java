package com.example.villagerecruits.npcgroups;

import com.example.villagerecruits.config.VRConfig;

import java.util.UUID;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.server.ServerLifecycleHooks;

/**
 * Recruits that have fallen below the surface (into a cave or a pit).
 */
public final class StuckRecoveryManager {

    private StuckRecoveryManager() {}

    /**
     * True when the entity is loaded in one of the server's levels and stands more than
     * STUCK_BELOW_SURFACE blocks below the surface of its column. False when it is not found or
     * its chunk is not loaded.
     */
    public static boolean isFallen(UUID id) {
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        if (server == null || id == null) return false;
        for (ServerLevel level : server.m_129785_()) {
            Entity e = level.m_8791_(id);
            if (e == null) continue;
            int surface = VillagePatrolRoads.surfaceY(level, e.m_20183_().m_123341_(), e.m_20183_().m_123343_());
            if (surface == Integer.MIN_VALUE) return false;
            return e.m_20186_() < surface - VRConfig.COMMON.STUCK_BELOW_SURFACE.get();
        }
        return false;
    }
}
