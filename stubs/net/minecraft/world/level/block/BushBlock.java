// Stand-in for Minecraft 1.20.1: a plant that sits on soil (a class to classify blocks by).
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;

public class BushBlock extends Block {
    public BushBlock(BlockBehaviour.Properties properties) { super(properties); }
}
