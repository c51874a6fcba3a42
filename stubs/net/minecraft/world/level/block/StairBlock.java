// Stand-in for Minecraft 1.20.1: a stair block, facing one horizontal direction.
package net.minecraft.world.level.block;

import java.util.Map;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.DirectionProperty;

/**
 * Vanilla stairs also have half, shape and waterlogged properties; these don't.
 */
public class StairBlock extends Block {
    /** FACING. */
    public static final DirectionProperty f_56841_ = ChestBlock.FACING;

    public StairBlock(BlockBehaviour.Properties properties) {
        super(properties);
        registerDefaultState(BlockState.of(this, Map.of(f_56841_, Direction.NORTH)));
    }
}
