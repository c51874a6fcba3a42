// Stand-in for Minecraft 1.20.1: tree leaves (a class to classify blocks by).
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;

public class LeavesBlock extends Block {
    public LeavesBlock(BlockBehaviour.Properties properties) { super(properties); }
}
