// Stand-in for Minecraft 1.20.1: a ray trace that hit a block face, or missed.
package net.minecraft.world.phys;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;

public class BlockHitResult extends HitResult {
    private final BlockPos blockPos;
    private final boolean miss;

    /** A hit on the face of the block (the face and the inside flag are not kept here). */
    public BlockHitResult(Vec3 location, Direction direction, BlockPos blockPos, boolean inside) {
        this(false, location, direction, blockPos);
    }

    private BlockHitResult(boolean miss, Vec3 location, Direction direction, BlockPos blockPos) {
        super(location);
        this.miss = miss; this.blockPos = blockPos;
    }

    /** A miss ending at the location. */
    public static BlockHitResult m_82426_(Vec3 location, Direction direction, BlockPos pos) {
        return new BlockHitResult(true, location, direction, pos);
    }

    public BlockPos m_82425_() { return blockPos; }
    @Override public Type m_6662_() { return miss ? Type.MISS : Type.BLOCK; }
}
