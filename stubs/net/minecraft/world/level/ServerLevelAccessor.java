// Stand-in for Minecraft 1.20.1: a server level as structure placement writes to it.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

public interface ServerLevelAccessor {
    boolean m_7731_(BlockPos pos, BlockState state, int flags);
}
