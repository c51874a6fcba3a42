// Stand-in for Minecraft 1.20.1: a box of block states placed relative to a corner.
package net.minecraft.world.level.levelgen.structure.templatesystem;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Vec3i;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.block.state.BlockState;

public class StructureTemplate {
    private final Map<BlockPos, BlockState> blocks = new LinkedHashMap<>();
    private Vec3i size = new Vec3i(0, 0, 0);

    /** Puts a state at a non-negative relative position; the size grows to cover it. */
    public void setBlock(BlockPos rel, BlockState state) {
        blocks.put(rel, state);
        size = new Vec3i(Math.max(size.m_123341_(), rel.m_123341_() + 1), Math.max(size.m_123342_(), rel.m_123342_() + 1),
                Math.max(size.m_123343_(), rel.m_123343_() + 1));
    }

    public Vec3i m_163801_() { return size; }

    /** Sets every block at pos + its relative position (no rotation here); false for an empty template. */
    public boolean m_230328_(ServerLevelAccessor level, BlockPos pos, BlockPos pivot, StructurePlaceSettings settings,
                             RandomSource random, int flags) {
        blocks.forEach((rel, state) -> level.m_7731_(pos.m_7918_(rel.m_123341_(), rel.m_123342_(), rel.m_123343_()), state, flags));
        return !blocks.isEmpty();
    }
}
