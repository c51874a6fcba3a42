package com.example.villagerecruits.world;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;

/**
 * Areas the mod force-loads (battles, builds, expansions), by hold id. Nothing in this code takes
 * a hold yet.
 */
public class VillageChunkLoader {

    /** A square of chunks, radius chunks around center, held for a reason. */
    private record Hold(String reason, ResourceKey<Level> dimension, ChunkPos center, int radius) {
        boolean covers(ResourceKey<Level> dim, ChunkPos c) {
            return dimension.equals(dim)
                    && Math.abs(c.f_45578_ - center.f_45578_) <= radius
                    && Math.abs(c.f_45579_ - center.f_45579_) <= radius;
        }
    }

    private static final Map<String, Hold> HOLDS = new LinkedHashMap<>();

    /** One line per hold covering the chunk of pos in that level; empty if none. */
    public static List<String> describeHoldsCovering(ServerLevel level, BlockPos pos) {
        List<String> out = new ArrayList<>();
        ChunkPos chunk = new ChunkPos(pos);
        for (Map.Entry<String, Hold> e : HOLDS.entrySet()) {
            Hold h = e.getValue();
            if (h.covers(level.m_46472_(), chunk)) {
                out.add(e.getKey() + " (" + h.reason() + ", chunk [" + h.center().f_45578_ + ", "
                        + h.center().f_45579_ + "] radius " + h.radius() + ")");
            }
        }
        return out;
    }

    /** Number of active holds. */
    public static int heldCount() {
        return HOLDS.size();
    }

    /** Called every overworld tick; there are no holds to refresh or release yet. */
    public static void tick(ServerLevel level) {
    }
}
