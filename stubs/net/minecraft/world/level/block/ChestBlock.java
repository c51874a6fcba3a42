// Stand-in for Minecraft 1.20.1: a chest, single or one half of a double chest, with a chest block entity.
package net.minecraft.world.level.block;

import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.ChestType;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.level.block.state.properties.EnumProperty;

public class ChestBlock extends Block implements EntityBlock {
    public static final DirectionProperty FACING = new DirectionProperty("facing");
    public static final EnumProperty<ChestType> TYPE = new EnumProperty<>("type", ChestType.class);

    public ChestBlock(BlockBehaviour.Properties properties) {
        super(properties);
        registerDefaultState(BlockState.of(this, Map.of(FACING, Direction.NORTH, TYPE, ChestType.SINGLE)));
    }

    /** Direction from this half to the other half of a double chest (getConnectedDirection). */
    public static Direction m_51584_(BlockState state) {
        Direction facing = state.m_61143_(FACING);
        return state.m_61143_(TYPE) == ChestType.LEFT ? facing.m_122427_() : facing.m_122428_();
    }

    @Override public BlockEntity m_142194_(BlockPos pos, BlockState state) { return new ChestBlockEntity(pos, state); }
}
