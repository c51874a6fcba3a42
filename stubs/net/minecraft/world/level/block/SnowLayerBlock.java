// Stand-in for Minecraft 1.20.1: a layer of snow (a class to classify blocks by).
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;

public class SnowLayerBlock extends Block {
    public SnowLayerBlock(BlockBehaviour.Properties properties) { super(properties); }
}
