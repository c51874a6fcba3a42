package com.example.villagerecruits.claim;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.level.ChunkPos;

/**
 * Owners of conquered claims, from before the conquest.
 */
public final class VillageClaimConquestHandler {

    private VillageClaimConquestHandler() {}

    /** Claim center chunk ({@code ChunkPos.toLong}) to the id of the faction that owned it. */
    public static final Map<Long, String> OLD_OWNERS = new HashMap<>();

    /** Remembers the claim's owner before the conquest; a later conquest replaces it. */
    public static void recordOldOwner(ChunkPos center, String ownerId) {
        OLD_OWNERS.put(center.m_45588_(), ownerId);
    }
}
