package com.example.villagerecruits.structures;

import java.util.Set;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LeavesBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;

/**
 * Reads the ground of a column for road planning. Every Y is the Y of the block itself (a road
 * over flat grass at y 64 is laid at y 64, replacing the grass). The Y methods answer
 * {@link Integer#MIN_VALUE} where there is none, and also where the chunk is not loaded, so a
 * read never loads a chunk.
 */
public final class RoadGround {

    private RoadGround() {}

    /** Natural terrain; anything else on the surface counts as built. */
    private static final Set<Block> NATURAL = Set.of(Blocks.f_50440_, Blocks.f_50493_, Blocks.f_50069_,
            Blocks.f_49992_, Blocks.f_49994_, Blocks.f_50127_);

    /** Air and soft surface blocks (grass, flowers, snow layers, leaves...). */
    static final Predicate<BlockState> OPEN =
            s -> s.m_60795_() || RoadSoftTag.isSoft(s.m_60734_());

    /** Open blocks, leaves and logs: what stands on the ground rather than being it. */
    static final Predicate<BlockState> NO_TREES =
            OPEN.or(s -> s.m_60734_() instanceof LeavesBlock || s.m_60713_(Blocks.f_49999_));

    /** Open blocks and fences: the gap between a bridge deck and the water, and its rails. */
    private static final Predicate<BlockState> OPEN_OR_FENCE =
            OPEN.or(s -> s.m_60713_(Blocks.f_50132_));

    /**
     * Y of the top water block of the column, when the column's top block that is neither air nor
     * soft is water; {@link Integer#MIN_VALUE} otherwise.
     */
    public static int waterSurfaceY(ServerLevel level, int x, int z) {
        int y = firstBelow(level, x, top(level, x, z), z, OPEN);
        return y != Integer.MIN_VALUE && isWater(level.m_8055_(new BlockPos(x, y, z))) ? y : Integer.MIN_VALUE;
    }

    /**
     * Y of a plank bridge deck: the column's top block (rails and soft blocks aside) is planks, and
     * below it, through air or fence pillars only, is water. {@link Integer#MIN_VALUE} otherwise.
     */
    public static int existingBridgeDeckY(ServerLevel level, int x, int z) {
        int deck = firstBelow(level, x, top(level, x, z), z, OPEN_OR_FENCE);
        if (deck == Integer.MIN_VALUE || !level.m_8055_(new BlockPos(x, deck, z)).m_60713_(Blocks.f_50705_))
            return Integer.MIN_VALUE;
        int under = firstBelow(level, x, deck - 1, z, OPEN_OR_FENCE);
        return under != Integer.MIN_VALUE && isWater(level.m_8055_(new BlockPos(x, under, z)))
                ? deck : Integer.MIN_VALUE;
    }

    /**
     * Y of the column's ground: its highest block that is not air, soft, leaves or a log. A water
     * surface counts as the ground (callers test for water first where it matters).
     */
    public static int surfaceYNoTrees(ServerLevel level, int x, int z) {
        return firstBelow(level, x, top(level, x, z), z, NO_TREES);
    }

    /**
     * True if the ground block found by {@link #surfaceYNoTrees} is natural terrain (grass, dirt,
     * stone, sand, gravel, snow and the like) rather than something built.
     */
    public static boolean surfaceIsNatural(ServerLevel level, int x, int z) {
        int y = surfaceYNoTrees(level, x, z);
        return y != Integer.MIN_VALUE && NATURAL.contains(level.m_8055_(new BlockPos(x, y, z)).m_60734_());
    }

    static boolean isWater(BlockState s) {
        return s.m_60713_(Blocks.f_49990_) || s.m_60713_(Blocks.f_50628_);
    }

    /**
     * Where a downward scan starts: the motion-blocking heightmap (the first free Y above the
     * highest block that is not leaves, plants or air); MIN_VALUE if the chunk is not loaded.
     */
    private static int top(ServerLevel level, int x, int z) {
        if (!level.m_7232_(x >> 4, z >> 4)) return Integer.MIN_VALUE;
        return level.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z);
    }

    /** Y of the first block at or below {@code y} that {@code skip} does not match, or MIN_VALUE. */
    private static int firstBelow(ServerLevel level, int x, int y, int z, Predicate<BlockState> skip) {
        if (y == Integer.MIN_VALUE) return Integer.MIN_VALUE;
        for (int min = level.m_141937_(); y >= min; y--) {
            if (!skip.test(level.m_8055_(new BlockPos(x, y, z)))) return y;
        }
        return Integer.MIN_VALUE;
    }
}
