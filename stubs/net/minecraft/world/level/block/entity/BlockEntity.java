// Stand-in for Minecraft 1.20.1: data and behaviour attached to one block position.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public class BlockEntity {
    private final BlockEntityType<?> type;
    private final BlockPos worldPosition;
    private Level level;

    public BlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        this.type = type; this.worldPosition = pos.m_7949_();
    }

    public BlockEntityType<?> m_58903_() { return type; }
    public BlockPos m_58899_() { return worldPosition; }
    /** Called by the level when the block entity is placed in it. */
    public void setLevel(Level level) { this.level = level; }

    public void m_142466_(CompoundTag tag) { }
    protected void m_183515_(CompoundTag tag) { }
}
