// Stand-in for Recruits: finds the living entities standing in a claim's chunks.
package com.talhanation.recruits.util;

import com.talhanation.recruits.world.RecruitsClaim;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.phys.AABB;

/** Claim helpers. */
public class ClaimUtil {
    /** Bounds every Y a level can have. */
    private static final double Y_LIMIT = 4096;

    /** Living entities of the level whose chunk is one of the claim's and that pass the filter. */
    public static List<LivingEntity> getLivingEntitiesInClaim(ServerLevel level, RecruitsClaim claim,
                                                              Predicate<LivingEntity> filter) {
        List<LivingEntity> out = new ArrayList<>();
        if (claim.getClaimedChunks().isEmpty()) return out;
        int minX = Integer.MAX_VALUE, minZ = Integer.MAX_VALUE, maxX = Integer.MIN_VALUE, maxZ = Integer.MIN_VALUE;
        for (ChunkPos c : claim.getClaimedChunks()) {
            minX = Math.min(minX, c.f_45578_);
            minZ = Math.min(minZ, c.f_45579_);
            maxX = Math.max(maxX, c.f_45578_);
            maxZ = Math.max(maxZ, c.f_45579_);
        }
        // One box over the claim's chunks, then each entity is kept only if its own chunk is claimed.
        AABB box = new AABB(minX * 16, -Y_LIMIT, minZ * 16, (maxX + 1) * 16, Y_LIMIT, (maxZ + 1) * 16);
        for (LivingEntity e : level.m_6443_(LivingEntity.class, box, filter)) {
            int cx = (int) Math.floor(e.m_20185_()) >> 4;
            int cz = (int) Math.floor(e.m_20189_()) >> 4;
            if (claim.containsChunk(cx, cz)) out.add(e);
        }
        return out;
    }
}
