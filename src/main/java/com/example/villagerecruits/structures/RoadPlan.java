package com.example.villagerecruits.structures;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;

/**
 * One road job for a level: the block positions to work on, by kind of work. The planner fills
 * the lists and queues the plan on {@link RoadScheduler}; the positions are those of the blocks
 * themselves (a road at y 64 replaces the block at y 64).
 */
public class RoadPlan {

    /** The level the plan is for. */
    public final ServerLevel level;

    /** Road deck blocks (dirt path). */
    public final List<BlockPos> roadBlocks = new ArrayList<>();
    /** Road and shoulder positions the ground is levelled to. */
    public final List<BlockPos> flattenBlocks = new ArrayList<>();
    /** Road and shoulder positions filled up to from the ground below. */
    public final List<BlockPos> fillBlocks = new ArrayList<>();
    /** Road and shoulder positions cleared above. */
    public final List<BlockPos> clearBlocks = new ArrayList<>();
    /** Bridge deck blocks (planks). */
    public final List<BlockPos> plankBlocks = new ArrayList<>();
    /** Bridge deck positions cleared above. */
    public final List<BlockPos> bridgeClearBlocks = new ArrayList<>();
    /** Fence pillars hanging down from a deck at these positions. */
    public final List<BlockPos> fenceDownBlocks = new ArrayList<>();
    /** Single fence blocks (rails and guards). */
    public final List<BlockPos> fenceBlocks = new ArrayList<>();
    /** Cells beside the road, at road level, whose trees are cleared. */
    public final List<BlockPos> treeClearBlocks = new ArrayList<>();
    /** Cells just beside the road, at road level, cleared of what stands on them. */
    public final List<BlockPos> sideClearBlocks = new ArrayList<>();
    /** Shoulder cells topped with grass. */
    public final List<BlockPos> grassBlocks = new ArrayList<>();
    /** Headroom cells above a walk, cleared (fences included). */
    public final List<BlockPos> fenceClearBlocks = new ArrayList<>();
    /** Stair treads. */
    public final List<Stair> stairBlocks = new ArrayList<>();

    public RoadPlan(ServerLevel level) {
        this.level = level;
    }

    /** A stair tread at {@link #pos}, facing {@link #facing}. */
    public static final class Stair {
        /** Position of the tread. */
        public final BlockPos pos;
        /** Direction the stair faces. */
        public final Direction facing;

        public Stair(BlockPos pos, Direction facing) {
            this.pos = pos;
            this.facing = facing;
        }
    }
}
