// Stand-in for Minecraft 1.20.1: a fluid block (water) (a class to classify blocks by).
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;

public class LiquidBlock extends Block {
    public LiquidBlock(BlockBehaviour.Properties properties) { super(properties); }
}
