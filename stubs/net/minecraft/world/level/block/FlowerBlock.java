// Stand-in for Minecraft 1.20.1: a flower (a class to classify blocks by).
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;

public class FlowerBlock extends BushBlock {
    public FlowerBlock(BlockBehaviour.Properties properties) { super(properties); }
}
