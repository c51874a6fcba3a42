// Stand-in for Minecraft 1.20.1: one chunk's block states (air is not stored) and block entities.
package net.minecraft.world.level.chunk;

import it.unimi.dsi.fastutil.longs.Long2ObjectMap;
import it.unimi.dsi.fastutil.longs.Long2ObjectOpenHashMap;
import java.util.HashMap;
import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class LevelChunk {
    private final Long2ObjectMap<BlockState> states = new Long2ObjectOpenHashMap<>();
    private final Map<BlockPos, BlockEntity> blockEntities = new HashMap<>();

    public BlockState getBlockState(BlockPos pos) {
        BlockState s = states.get(pos.m_121878_());
        return s == null ? Blocks.f_50016_.m_49966_() : s;
    }

    /** Sets the state and returns the one it replaced. */
    public BlockState setBlockState(BlockPos pos, BlockState state) {
        BlockState old = state.m_60795_() ? states.remove(pos.m_121878_()) : states.put(pos.m_121878_(), state);
        return old == null ? Blocks.f_50016_.m_49966_() : old;
    }

    /** The live map of the chunk's block entities. */
    public Map<BlockPos, BlockEntity> m_62954_() { return blockEntities; }
}
