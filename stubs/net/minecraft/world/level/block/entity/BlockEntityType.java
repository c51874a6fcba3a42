// Stand-in for Minecraft 1.20.1: a kind of block entity and the factory that creates it.
package net.minecraft.world.level.block.entity;

import java.util.Set;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public class BlockEntityType<T extends BlockEntity> {
    public static final BlockEntityType<ChestBlockEntity> CHEST = new BlockEntityType<>(ChestBlockEntity::new, Set.of(Blocks.CHEST), null);
    public static final BlockEntityType<BarrelBlockEntity> BARREL = new BlockEntityType<>(BarrelBlockEntity::new, Set.of(Blocks.BARREL), null);

    private final BlockEntitySupplier<? extends T> factory;

    /** The valid blocks and the data fixer type are not used here. */
    public BlockEntityType(BlockEntitySupplier<? extends T> factory, Set<Block> validBlocks, Object dataType) {
        this.factory = factory;
    }

    @FunctionalInterface
    public interface BlockEntitySupplier<T extends BlockEntity> {
        T m_155267_(BlockPos pos, BlockState state);
    }
}
