/*
 * Exercises CityRoadPlanner on a TestHost level and reads back the RoadPlan each call queues on
 * the static RoadScheduler. Its road, plank, fence, fence-down and stair lists are compared with
 * hand-built block sets. Streets over flat ground, over water and into unfilled ground are
 * covered, as are the standalone cross and plot connectors; one test ticks the host and checks the
 * blocks actually placed. The shared queue is reset before each test.
 */
package com.example.villagerecruits.structures.cityplan;

import static org.junit.jupiter.api.Assertions.*;

import com.example.villagerecruits.TestHost;
import com.example.villagerecruits.structures.RoadPlan;
import com.example.villagerecruits.structures.RoadScheduler;
import com.example.villagerecruits.structures.workers.WorkerStructureProvider;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Blocks;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class CityRoadPlannerTest {
    final TestHost h = new TestHost();
    /**
     * Passed as layStreet's height argument; the unfilled-ground test also gets it back when the
     * street is incomplete.
     */
    static final int MIN = Integer.MIN_VALUE;

    @BeforeEach
    void clearQueue() { RoadScheduler.reset(); }

    static BlockPos p(int x, int y, int z) { return new BlockPos(x, y, z); }

    /**
     * Lays one street along z 8 from x0 to x1 and returns layStreet's result; out may be null.
     */
    int street(int x0, int x1, CityRoadPlanner.LayResult out) {
        CityPlan plan = new CityPlan("c", p(0, 64, 8));
        RoadSegment seg = new RoadSegment(p(x0, 64, 8), p(x1, 64, 8), true);
        plan.roads.add(seg);
        return CityRoadPlanner.layStreet(h.level, plan, seg, MIN, out);
    }

    @Test
    void streetOverFlatGrassIsThreeWideAtGroundHeight() {
        h.fill(Blocks.f_50440_, 0, 64, 0, 47, 15);
        assertEquals(64, street(0, 20, null));
        RoadPlan rp = RoadScheduler.poll();
        Set<BlockPos> want = new HashSet<>();
        // 21 blocks along x times z 7 to 9, one on each side of the z 8 centre line, give 63 road
        // blocks at y 64.
        for (int x = 0; x <= 20; x++) for (int z = 7; z <= 9; z++) want.add(p(x, 64, z));
        assertEquals(want, new HashSet<>(rp.roadBlocks));
        assertTrue(rp.plankBlocks.isEmpty() && rp.stairBlocks.isEmpty());
        assertNull(RoadScheduler.poll());
    }

    @Test
    void streetOverWaterGetsFencedFiveWideBridgeWithPillars() {
        h.fill(Blocks.f_50440_, 0, 63, 0, 47, 15);
        h.fill(Blocks.f_49990_, 10, 63, 0, 29, 15);
        street(0, 40, null);
        RoadPlan rp = RoadScheduler.poll();
        Set<BlockPos> planks = new HashSet<>(), fences = new HashSet<>();
        for (int x = 10; x <= 29; x++) {
            // The bridge spans the water from x 10 to 29 and is five wide, z 6 to 10, with rails
            // on both edges one block up.
            for (int z = 6; z <= 10; z++) planks.add(p(x, 63, z));
            fences.add(p(x, 64, 6));
            fences.add(p(x, 64, 10));
        }
        assertEquals(planks, new HashSet<>(rp.plankBlocks));
        assertEquals(fences, new HashSet<>(rp.fenceBlocks));
        // Pillars stand under the edge rails where x % 8 == 1, which within the span means x 17
        // and 25.
        assertEquals(Set.of(p(17, 63, 6), p(17, 63, 10), p(25, 63, 6), p(25, 63, 10)),
                new HashSet<>(rp.fenceDownBlocks));
        assertTrue(rp.roadBlocks.stream().allMatch(b -> b.m_123341_() < 10 || b.m_123341_() > 29));
    }

    boolean at(int x, int y, int z, net.minecraft.world.level.block.Block b) {
        return h.level.m_8055_(p(x, y, z)).m_60713_(b);
    }

    @Test
    void queuedStreetsAreLaidInTheLevelOnServerTick() {
        for (int y = 60; y <= 63; y++) h.fill(Blocks.f_50440_, 0, y, 0, 47, 31);
        for (int y = 61; y <= 63; y++) h.fill(Blocks.f_49990_, 10, y, 0, 29, 15);
        street(0, 40, null);
        CityPlan plan = new CityPlan("c", p(0, 63, 24));
        plan.roads.add(new RoadSegment(p(0, 63, 24), p(20, 63, 24), true));
        // A second, flat street along z 24 at y 63 is queued, so one tick must lay both plans.
        CityRoadPlanner.layStreet(h.level, plan, plan.roads.get(0), MIN, null);
        h.tick(1);
        assertNull(RoadScheduler.poll());
        for (int x = 0; x <= 20; x++)
            for (int z = 23; z <= 25; z++) assertTrue(at(x, 63, z, Blocks.f_152481_) && at(x, 64, z, Blocks.f_50016_));
        assertTrue(at(5, 63, 8, Blocks.f_152481_) && at(35, 63, 9, Blocks.f_152481_) && at(5, 63, 11, Blocks.f_50440_));
        for (int x = 10; x <= 29; x++) {
            // Below the deck, only the four pillar spots (x 17 or 25 with z 6 or 10) differ from
            // the water.
            for (int z = 6; z <= 10; z++) assertTrue(at(x, 63, z, Blocks.f_50705_) && at(x, 62, z, x % 8 == 1 && z % 4 == 2
                    ? Blocks.f_50132_ : Blocks.f_49990_), x + "," + z);
            assertTrue(at(x, 64, 6, Blocks.f_50132_) && at(x, 64, 10, Blocks.f_50132_) && at(x, 64, 8, Blocks.f_50016_));
        }
        // The pillar at x 17, z 10 reaches down through the water to y 61, and the ground at y 60
        // is left as it was.
        assertTrue(at(17, 61, 10, Blocks.f_50132_) && at(17, 60, 10, Blocks.f_50440_));
    }

    @Test
    void streetIntoUnloadedChunkCountsSkippedSteps() {
        h.fill(Blocks.f_50440_, 0, 64, 0, 31, 15);
        CityRoadPlanner.LayResult r = new CityRoadPlanner.LayResult();
        assertEquals(MIN, street(0, 40, r));
        assertEquals(32, r.laidSteps);
        // Ground was filled only to x 31, so x 0 to 31 gives 32 laid steps and x 32 to 40 the 9
        // skipped ones, and layStreet returns MIN.
        assertEquals(9, r.skippedSteps);
        assertFalse(r.complete());
        assertTrue(RoadScheduler.poll().roadBlocks.stream().allMatch(b -> b.m_123341_() <= 31));
    }

    @Test
    void standaloneCrossQueuesFourArms() {
        h.fill(Blocks.f_50440_, 0, 64, 0, 15, 15);
        CityRoadPlanner.layStandaloneCross(h.level, p(500, 65, 500));
        assertNull(RoadScheduler.poll());
        CityRoadPlanner.layStandaloneCross(h.level, p(8, 65, 8));
        Set<BlockPos> armBlocks = new HashSet<>();
        for (int i = 0; i < 4; i++) {
            List<BlockPos> rb = RoadScheduler.poll().roadBlocks;
            assertTrue(rb.contains(p(8, 64, 8)));
            armBlocks.addAll(rb);
        }
        assertTrue(armBlocks.containsAll(List.of(p(9, 64, 8), p(7, 64, 8), p(8, 64, 9), p(8, 64, 7))));
        assertNull(RoadScheduler.poll());
    }

    @Test
    void connectorWalksToPlotEdgeAndFailsWhenConnectPointUnloaded() {
        h.fill(Blocks.f_50440_, 0, 64, 0, 31, 31);
        CityPlan plan = new CityPlan("c", p(0, 64, 8));
        plan.roads.add(new RoadSegment(p(0, 64, 8), p(30, 64, 8), false));
        assertTrue(CityRoadPlanner.layConnector(h.level, plan,
                new Plot(p(10, 64, 20), p(10, 64, 9), 9, 7, 0), null));
        Set<BlockPos> walk = new HashSet<>();
        for (int z = 10; z <= 15; z++) walk.add(p(10, 64, z));
        // The walk runs along x 10 from z 10 to 15, from just past the connect point at z 9 toward
        // the plot at z 20.
        assertEquals(walk, new HashSet<>(RoadScheduler.poll().roadBlocks));
        // This connect point at z 60 lies outside the filled ground, so the call fails and queues
        // nothing.
        assertFalse(CityRoadPlanner.layConnector(h.level, plan,
                new Plot(p(10, 64, 80), p(10, 64, 60), 9, 7, 0), null));
        assertNull(RoadScheduler.poll());
    }

    @Test
    void connectorStairRunStartsBesideTheOutermostWalkOnDroppedGround() {
        h.fill(Blocks.f_50440_, 0, 61, 0, 31, 31);
        h.fill(Blocks.f_50440_, 0, 64, 0, 31, 9);
        CityPlan plan = new CityPlan("c", p(0, 64, 8));
        plan.roads.add(new RoadSegment(p(0, 64, 8), p(30, 64, 8), false));
        var chosen = new WorkerStructureProvider.Chosen(List.of(),
                List.of(p(0, 0, -5), p(2, 0, -5)), List.of()); // walks at x 10 and 12
        CityRoadPlanner.layConnector(h.level, plan, new Plot(p(10, 64, 20), p(10, 64, 9), 9, 7, 0), chosen);
        // Ground is at y 64 only up to z 9 and at y 61 beyond it. The outermost walk is at x 12,
        // so the stair starts beside it at x 13, z 11 and drops one block per step.
        assertEquals(List.of(p(13, 64, 11), p(14, 63, 11), p(15, 62, 11)),
                RoadScheduler.poll().stairBlocks.stream().map(s -> s.pos).toList());
    }
}
