package com.example.villagerecruits.structures;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.BushBlock;
import net.minecraft.world.level.block.LeavesBlock;
import net.minecraft.world.level.block.SnowLayerBlock;

/**
 * Soft surface blocks that a tower or a road passes through: plants (grass, flowers and other
 * bushes), leaves and snow layers.
 */
public class RoadSoftTag {

    public static boolean isSoft(Block block) {
        return block instanceof BushBlock
                || block instanceof LeavesBlock
                || block instanceof SnowLayerBlock;
    }
}
