package com.example.villagerecruits.util;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.levelgen.Heightmap;

/**
 * Where to put a recruit that is deployed or moved.
 */
public final class VRSpawn {

    private VRSpawn() {}

    /**
     * The surface spot (the Y an entity stands at) at that distance and angle (radians) from the
     * middle of pos. Where the chunk is not loaded, pos's own Y is kept.
     */
    public static BlockPos deploySpotAround(ServerLevel level, BlockPos pos, double radius, double angle) {
        int x = (int) Math.floor(pos.m_123341_() + 0.5 + Math.cos(angle) * radius);
        int z = (int) Math.floor(pos.m_123343_() + 0.5 + Math.sin(angle) * radius);
        if (!level.m_7232_(x >> 4, z >> 4)) return new BlockPos(x, pos.m_123342_(), z);
        return new BlockPos(x, level.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z), z);
    }
}
