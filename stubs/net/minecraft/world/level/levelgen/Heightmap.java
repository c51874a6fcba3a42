// Stand-in for Minecraft 1.20.1: the kinds of column height a level reports.
package net.minecraft.world.level.levelgen;

import net.minecraft.world.level.block.LeavesBlock;
import net.minecraft.world.level.block.state.BlockState;

public class Heightmap {
    public enum Types {
        MOTION_BLOCKING_NO_LEAVES;

        /** Whether the state counts as the top of the column: it blocks motion or is a fluid, and is not leaves. */
        public boolean isOpaque(BlockState s) { return (s.blocksMotion() || s.liquid()) && !(s.m_60734_() instanceof LeavesBlock); }
    }
}
