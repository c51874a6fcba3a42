package com.example.villagerecruits.structures;

import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.StairBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Lays the road plans queued on {@link RoadScheduler}: at the end of each server tick it takes
 * every queued plan, in queue order, and places its blocks in the plan's level.
 */
@Mod.EventBusSubscriber(modid = "village_recruits")
public final class RoadPlacer {

    private RoadPlacer() {}

    /** Logs, leaves and plants: what a tree clearing takes off a cell. */
    private static final Predicate<BlockState> TREE = RoadGround.NO_TREES.and(s -> !s.m_60795_());
    /** Air, soft blocks and water: what a fill or a pillar goes down through. */
    private static final Predicate<BlockState> GAP = RoadGround.OPEN.or(RoadGround::isWater);

    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        for (RoadPlan plan = RoadScheduler.poll(); plan != null; plan = RoadScheduler.poll()) place(plan);
    }

    /** Places one plan: clearing first, then the ground, the decks, the fences and the stairs. */
    private static void place(RoadPlan rp) {
        ServerLevel level = rp.level;
        // The ground above a road or shoulder position is cut down to it.
        for (BlockPos p : rp.flattenBlocks) {
            int top = RoadGround.surfaceYNoTrees(level, p.m_123341_(), p.m_123343_());
            for (BlockPos q = above(p); q.m_123342_() <= top; q = above(q)) set(level, q, Blocks.f_50016_);
        }
        // Two blocks of headroom above road, shoulder and bridge deck, as above a walk.
        for (BlockPos p : rp.clearBlocks) clearAbove(level, p);
        for (BlockPos p : rp.bridgeClearBlocks) clearAbove(level, p);
        // The trees (logs, leaves and plants) standing on a cell beside the road.
        for (BlockPos p : rp.treeClearBlocks)
            for (BlockPos q = above(p); TREE.test(level.m_8055_(q)); q = above(q)) set(level, q, Blocks.f_50016_);
        for (BlockPos p : rp.sideClearBlocks) set(level, above(p), Blocks.f_50016_);
        for (BlockPos p : rp.fenceClearBlocks) set(level, p, Blocks.f_50016_);
        // Road and shoulder positions are filled with dirt from the ground below up to them.
        for (BlockPos p : rp.fillBlocks) hangDown(level, p, Blocks.f_50493_);
        for (BlockPos p : rp.roadBlocks) set(level, p, Blocks.f_152481_);
        for (BlockPos p : rp.plankBlocks) set(level, p, Blocks.f_50705_);
        for (BlockPos p : rp.grassBlocks) set(level, p, Blocks.f_50440_);
        // Pillars hang from the deck down to the ground or the water bed.
        for (BlockPos p : rp.fenceDownBlocks) hangDown(level, p, Blocks.f_50132_);
        for (BlockPos p : rp.fenceBlocks) set(level, p, Blocks.f_50132_);
        for (RoadPlan.Stair s : rp.stairBlocks)
            level.m_7731_(s.pos, Blocks.f_50086_.m_49966_().m_61124_(StairBlock.f_56841_, s.facing), 3);
    }

    /** Drops what it still holds; plans are placed whole within the tick, so it holds nothing. */
    public static void reset() {}

    private static void set(ServerLevel level, BlockPos pos, Block block) {
        level.m_7731_(pos, block.m_49966_(), 3);
    }

    private static void clearAbove(ServerLevel level, BlockPos p) {
        set(level, above(p), Blocks.f_50016_);
        set(level, above(above(p)), Blocks.f_50016_);
    }

    private static BlockPos above(BlockPos p) {
        return p.m_7918_(0, 1, 0);
    }

    /** Puts the block under p, and on down through air, soft blocks and water, to the ground. */
    private static void hangDown(ServerLevel level, BlockPos p, Block block) {
        for (BlockPos q = p.m_7495_(); q.m_123342_() >= level.m_141937_() && GAP.test(level.m_8055_(q));
                q = q.m_7495_()) set(level, q, block);
    }
}
