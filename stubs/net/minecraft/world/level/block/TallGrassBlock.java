// Stand-in for Minecraft 1.20.1: grass and ferns (a class to classify blocks by).
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;

public class TallGrassBlock extends BushBlock {
    public TallGrassBlock(BlockBehaviour.Properties properties) { super(properties); }
}
