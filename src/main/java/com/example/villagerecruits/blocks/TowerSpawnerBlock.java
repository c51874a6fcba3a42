package com.example.villagerecruits.blocks;

import com.example.villagerecruits.ModBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/**
 * The tower spawner block: holds a {@link TowerSpawnerBlockEntity} whose server-side ticker
 * places the tower.
 */
public class TowerSpawnerBlock extends Block implements EntityBlock {

    public TowerSpawnerBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new TowerSpawnerBlockEntity(pos, state);
    }

    /**
     * Server side only, and only for the mod's own block entity type: the ticker that calls
     * {@link TowerSpawnerBlockEntity#onTick}.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state, BlockEntityType<T> type) {
        if (level.m_5776_() || type != ModBlockEntities.TOWER_SPAWNER.get()) return null;
        return (BlockEntityTicker<T>) (BlockEntityTicker<TowerSpawnerBlockEntity>) TowerSpawnerBlockEntity::onTick;
    }
}
