package com.example.villagerecruits.structures.cityplan;

import com.example.villagerecruits.structures.RoadGround;
import com.example.villagerecruits.structures.RoadPlan;
import com.example.villagerecruits.structures.RoadScheduler;
import com.example.villagerecruits.structures.workers.WorkerStructureProvider;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.StairBlock;

/**
 * Turns a {@link CityPlan}'s {@link RoadSegment}s into {@link RoadPlan} jobs and
 * hands them to the shared {@link RoadScheduler}.
 */
public final class CityRoadPlanner {

    /**
     * Static helpers only, so there are no instances.
     */
    private CityRoadPlanner() {}

    /** Road footprint: deck half-width — blocks on each side of centreline (1 = 3 wide). */
    static final int ROAD_HALF_WIDTH = 1;
    /** Tree clearing reaches this many blocks beyond the deck edge. */
    private static final int TREE_MARGIN = 5;
    /** Side clearing reaches this many blocks beyond the deck edge. */
    private static final int SIDE_CLEAR_MARGIN = 2;
    /** Ground difference beyond which the road climbs or descends one block per step. */
    private static final int MAX_LEVEL_OFFSET = 3;
    /** Cells scanned ahead for an existing road to join. */
    private static final int CROSS_LOOKAHEAD = 4;
    /** Vertical tolerance when scanning for a crossed road. */
    private static final int CROSS_WINDOW = 4;
    /** Max cells scanned past a segment end on water when seeking land. */
    private static final int TIP_EXTEND_MAX = 48;
    /** Cells scanned past a segment end on land for an existing road to connect to. */
    private static final int TIP_CONNECT_LOOKAHEAD = 8;
    /** Arm length of a standalone cross. */
    private static final int STANDALONE_CROSS_LEN = 62;

    /** The four cardinal arm directions of a standalone cross. */
    private static final int[][] CROSS_DIRS = {{1, 0}, {-1, 0}, {0, 1}, {0, -1}};
    /** Steps between fence pillars hanging under a bridge deck. */
    private static final int BRIDGE_FENCE_SPACING = 8;
    /** A side cell more than this far below the road counts as a deep fill. */
    private static final int DEEP_FILL_FENCE_DEPTH = 7;
    /** Steps within this many of a deep fill get a shoulder. */
    private static final int DEEP_FILL_NEAR = 2;
    /** Steps between stair-run anchors along a street. */
    private static final int STAIR_SPACING = 10;
    /** Smallest drop beside the road that gets a stair run. */
    private static final int STAIR_MIN_DROP = 2;
    /** Longest stair run. */
    private static final int STAIR_MAX_RUN = 24;

    /**
     * Without a LayResult, the laid and skipped counts are discarded.
     */
    public static int layStreet(ServerLevel level, CityPlan plan, RoadSegment seg, int startY) {
        return layStreet(level, plan, seg, startY, null);
    }

    /** Counts of laid and skipped steps of a street. */
    public static final class LayResult {
        /** Steps laid (chunk was loaded at the time). */
        public int laidSteps;
        /** Steps skipped because their chunk was not loaded. */
        public int skippedSteps;
        /**
         * This is complete only when no step was skipped. A street can be complete and still have
         * laid nothing.
         */
        public boolean complete() { return skippedSteps == 0; }
        public boolean laidAny() { return laidSteps > 0; }
    }

    /**
     * Plans and queues {@code seg}, starting at {@code startY} (the level the
     * previous street ended on, so successive streets join level). Steps whose
     * chunk is not loaded are skipped and counted in {@code out}.
     *
     * @return the Y at the planned endpoint, or the last laid Y if that was not laid.
     */
    public static int layStreet(ServerLevel level, CityPlan plan, RoadSegment seg,
            int startY, LayResult out) {
        RoadPlan rp = new RoadPlan(level);
        int x0 = seg.a.m_123341_(), z0 = seg.a.m_123343_();
        int x1 = seg.b.m_123341_(), z1 = seg.b.m_123343_();
        // Each of sx and sz is -1, 0 or 1, and a step moves one cell on every nonzero axis.
        int sx = Integer.signum(x1 - x0), sz = Integer.signum(z1 - z0);
        // Extend the tip past a water end to land, or onto an existing road just beyond a land end.
        BlockPos endTip = extendedEndpoint(level, seg.b, sx, sz);
        // Only x1 and z1 move, so len can exceed planLen. For example, seg (0,0)→(20,0) with water
        // at b and land at (27,0) gives len 27 and planLen 20.
        x1 = endTip.m_123341_(); z1 = endTip.m_123343_();
        int len = Math.max(Math.abs(x1 - x0), Math.abs(z1 - z0));
        // Step index of the planned (unextended) endpoint.
        int planLen = Math.max(Math.abs(seg.b.m_123341_() - x0), Math.abs(seg.b.m_123343_() - z0));
        // For sx 1 and sz 0 this gives px 0 and pz 1.
        int px = -sz, pz = sx;            // perpendicular (width) vector
        // This stays MIN_VALUE if step planLen was skipped. The method then returns prevY, which
        // is itself MIN_VALUE when the last step was skipped. A following street given that start
        // then snaps to ground.
        int planTipY = Integer.MIN_VALUE; // Y at the planned endpoint
        int x = x0, z = z0;
        int prevY = startY; // adjacent streets join at this level
        boolean bridging = false;   // currently laying a continuous span?
        int bridgeY = Integer.MIN_VALUE; // fixed level for the current span
        int bridgeStep = 0;         // step index within the current span (pillar cadence)
        int lastY = Integer.MIN_VALUE;   // road level of the previous laid step
        boolean lastBridge = false;      // was the previous laid step a bridge?
        // The arrays are indexed by step 0..len.
        boolean[] landAt = new boolean[len + 1];
        int[] yAt = new int[len + 1];
        boolean[] deepL = new boolean[len + 1], deepR = new boolean[len + 1];
        for (int i = 0; i <= len; i++, x += sx, z += sz) {
            // Unloaded chunk: skip the step and break level and bridge continuity.
            if (!level.m_7232_(x >> 4, z >> 4)) {
                if (out != null) out.skippedSteps++;
                bridging = false;
                prevY = Integer.MIN_VALUE;
                bridgeStep = 0;
                lastY = Integer.MIN_VALUE;
                lastBridge = false;
                continue;
            }
            // Bridge steps count as laid too.
            if (out != null) out.laidSteps++;
            int waterTop = RoadGround.waterSurfaceY(level, x, z);
            boolean water = waterTop != Integer.MIN_VALUE;
            int y;
            boolean bridge;
            int existingDeckY = RoadGround.existingBridgeDeckY(level, x, z);
            boolean overExistingBridge = existingDeckY != Integer.MIN_VALUE;
            if (water || overExistingBridge) {
                if (!bridging) {
                    int floor = water ? waterTop : Integer.MIN_VALUE;
                    if (overExistingBridge) floor = Math.max(floor, existingDeckY + 1);
                    // The span level is fixed at its first cell as the higher of the incoming
                    // level and the floor. For example, prevY 62 and waterTop 63 give 63, while
                    // prevY 70 keeps 70 so the deck stays level with the approach. With no
                    // previous level, the floor alone is used.
                    bridgeY = prevY != Integer.MIN_VALUE
                            ? Math.max(prevY, floor)
                            : floor;
                    bridging = true;
                } else if (overExistingBridge) {
                    // Rise over an existing bridge deck.
                    bridgeY = Math.max(bridgeY, existingDeckY + 1);
                }
                bridge = true;
                y = bridgeY;
            } else {
                // Leaving water ends the span, so the next water cell starts a new span at a new
                // level.
                bridging = false;
                bridge = false;
                int ground = RoadGround.surfaceYNoTrees(level, x, z);
                // With no previous level, at the start or after a skipped step, the road snaps to
                // ground.
                if (prevY == Integer.MIN_VALUE) {
                    y = ground;
                } else if (i == 0) {
                    // The first step keeps the incoming level so chained streets join.
                    y = prevY;
                } else if (!RoadGround.surfaceIsNatural(level, x, z)) {
                    // Built terrain: keep the level.
                    y = prevY;
                } else {
                    // natural slope — move one block toward ground
                    int diff = ground - prevY;
                    // Within MAX_LEVEL_OFFSET of the ground the road stays level, and beyond it
                    // moves one block per step. For example, prevY 64 with ground 68 gives 65,
                    // while ground 67 keeps 64.
                    if (diff > MAX_LEVEL_OFFSET)       y = prevY + 1;     // natural rise: climb
                    else if (diff < -MAX_LEVEL_OFFSET) y = prevY - 1;     // natural drop: descend
                    else                               y = prevY;
                }
                // Move toward the level of a nearby existing road, one block per step.
                int crossY = (i == 0 && prevY != Integer.MIN_VALUE)
                        ? Integer.MIN_VALUE
                        : crossingRoadY(level, x, z, sx, sz, prevY);
                if (crossY != Integer.MIN_VALUE) {
                    if (prevY == Integer.MIN_VALUE) {
                        y = crossY; // no previous level: join the existing road directly
                    } else if (prevY < crossY) {
                        y = prevY + 1; // climbing — one block per step
                    } else if (prevY > crossY) {
                        y = prevY - 1; // descending — one block per step
                    } else {
                        y = crossY;
                    }
                }
            }
            // prevY also takes the deck level of bridge steps, so land after a span starts from
            // the deck height.
            prevY = y;
            if (i == planLen) planTipY = y;
            // This counts 1 on the first span step and resets on land and skipped steps, so
            // pillars hang at span steps 8, 16 and so on.
            bridgeStep = bridge ? bridgeStep + 1 : 0;
            // Bridges are five wide with a fence rail on both outer edges.
            boolean pillarHere = bridge && (bridgeStep % BRIDGE_FENCE_SPACING == 0);
            // Bridge decks are 5 wide and road decks 3 wide.
            int deckHalf = bridge ? 2 : ROAD_HALF_WIDTH;
            for (int w = -deckHalf; w <= deckHalf; w++) {
                int cx = x + px * w, cz = z + pz * w;
                // The test is per column, so edge columns in an unloaded neighbouring chunk are
                // dropped while the centre is still laid.
                if (!level.m_7232_(cx >> 4, cz >> 4)) continue;
                if (bridge) {
                    addBridgeColumn(rp, cx, y, cz);
                    if (Math.abs(w) == 2) {
                        addFence(rp, cx, y + 1, cz);
                        // Pillar hanging down from the deck at this step.
                        if (pillarHere) addFenceDown(rp, cx, y, cz);
                    }
                } else {
                    addRoadColumn(rp, cx, y, cz);
                }
            }
            // Where the level changes, add a fence one higher at the bridge edges.
            if (lastY != Integer.MIN_VALUE && lastY != y) {
                if (bridge) {
                    for (int rs = 1; rs >= -1; rs -= 2) {
                        int fx = x + px * rs * 2, fz = z + pz * rs * 2;
                        if (level.m_7232_(fx >> 4, fz >> 4))
                            addFence(rp, fx, y + 2, fz);
                    }
                }
                // Also raise the rail on the previous bridge step.
                if (lastBridge) {
                    // The previous cell is x - sx, z - sz. It is only reached when lastY is set,
                    // and lastY is reset after every skipped step, so the previous step was always
                    // laid.
                    int lx = x - sx, lz = z - sz;
                    for (int rs = 1; rs >= -1; rs -= 2) {
                        int fx = lx + px * rs * 2, fz = lz + pz * rs * 2;
                        if (level.m_7232_(fx >> 4, fz >> 4))
                            addFence(rp, fx, lastY + 2, fz);
                    }
                }
            }
            lastY = y;
            lastBridge = bridge;
            // Deep flags are kept only for land steps. For bridge steps the arrays stay false and
            // 0.
            if (!bridge) {
                landAt[i] = true;
                yAt[i] = y;
                deepL[i] = deepFillSide(level, x, z, px, pz, 1, y);
                deepR[i] = deepFillSide(level, x, z, px, pz, -1, y);
            }

            // Clear trees beside land steps; the nearer cells also get side clearing.
            if (!bridge) {
                // w runs 2..6 for tree clearing and 2..3 for side clearing, with one position per
                // cell at road level y.
                for (int w = ROAD_HALF_WIDTH + 1; w <= ROAD_HALF_WIDTH + TREE_MARGIN; w++) {
                    int lx = x + px * w, lz = z + pz * w;
                    if (level.m_7232_(lx >> 4, lz >> 4)) {
                        rp.treeClearBlocks.add(new BlockPos(lx, y, lz));
                        if (w <= ROAD_HALF_WIDTH + SIDE_CLEAR_MARGIN)
                            rp.sideClearBlocks.add(new BlockPos(lx, y, lz));
                    }
                    int rx = x - px * w, rz = z - pz * w;
                    if (level.m_7232_(rx >> 4, rz >> 4)) {
                        rp.treeClearBlocks.add(new BlockPos(rx, y, rz));
                        if (w <= ROAD_HALF_WIDTH + SIDE_CLEAR_MARGIN)
                            rp.sideClearBlocks.add(new BlockPos(rx, y, rz));
                    }
                }
            }
        }
        // Land steps near a deep drop get a grassed, fenced shoulder on that side.
        for (int i = 0; i <= len; i++) {
            // A land step within DEEP_FILL_NEAR of a deep step gets a shoulder even if it is not
            // deep itself. Bridge and skipped steps never count as deep.
            if (!landAt[i]) continue;
            int w = ROAD_HALF_WIDTH + 1;
            if (nearDeep(deepL, i)) {
                // The position is recomputed from x0 and z0 because the loop's x and z have
                // already run past the end.
                int cx = x0 + sx * i + px * w, cz = z0 + sz * i + pz * w;
                addShoulder(rp, level, cx, yAt[i], cz);
                // A guard is added only when the previous step on the same side also got a
                // shoulder.
                if (i > 0 && landAt[i - 1] && nearDeep(deepL, i - 1))
                    shoulderStepGuard(rp, level, x0 + sx * (i - 1) + px * w, z0 + sz * (i - 1) + pz * w,
                            yAt[i - 1], cx, cz, yAt[i]);
            }
            if (nearDeep(deepR, i)) {
                int cx = x0 + sx * i - px * w, cz = z0 + sz * i - pz * w;
                addShoulder(rp, level, cx, yAt[i], cz);
                if (i > 0 && landAt[i - 1] && nearDeep(deepR, i - 1))
                    shoulderStepGuard(rp, level, x0 + sx * (i - 1) - px * w, z0 + sz * (i - 1) - pz * w,
                            yAt[i - 1], cx, cz, yAt[i]);
            }
        }

        // Stair runs every STAIR_SPACING steps on each side, unless a deep drop or a
        // plot connector is near.
        int segIndex = plan.roads.indexOf(seg);
        // Anchors sit at steps 10, 20 and so on, and step 0 never gets stairs. ax and az advance
        // in lockstep with ai.
        int ai = STAIR_SPACING, ax = x0 + sx * STAIR_SPACING, az = z0 + sz * STAIR_SPACING;
        for (; ai <= len; ai += STAIR_SPACING, ax += sx * STAIR_SPACING, az += sz * STAIR_SPACING) {
            if (!landAt[ai]) continue; // bridge or unloaded: no stairs
            if (!nearDeep(deepL, ai) && !nearPlotConnector(plan, segIndex, x0, z0, sx, sz, px, pz, ai, +1))
                layStairRun(rp, level, ax, az, yAt[ai], px, pz, sx, sz);
            if (!nearDeep(deepR, ai) && !nearPlotConnector(plan, segIndex, x0, z0, sx, sz, px, pz, ai, -1))
                layStairRun(rp, level, ax, az, yAt[ai], -px, -pz, sx, sz);
        }

        // The plan is queued even when no step was laid.
        RoadScheduler.enqueue(rp, RoadScheduler.Priority.HIGH);
        return planTipY != Integer.MIN_VALUE ? planTipY : prevY;
    }

    // ───────────────────────── Standalone crosses ─────────────────────────

    /** Lays a four-armed street cross around {@code center} outside any city. */
    public static void layStandaloneCross(ServerLevel level, BlockPos center) {
        layStandaloneCross(level, center, null);
    }

    public static void layStandaloneCross(ServerLevel level, BlockPos center, String factionId) {
        // Nothing is laid when center is null or its chunk is not loaded.
        if (center == null) return;
        if (!level.m_7232_(center.m_123341_() >> 4, center.m_123343_() >> 4)) return;
        // Every arm starts one block below center and is laid independently, each with its own tip
        // extension.
        int startY = center.m_123342_() - 1;
        CityPlan scratch = new CityPlan("__standalone_cross__", center);
        for (int[] d : CROSS_DIRS) {
            // Arm ends keep center's Y. Only their x and z steer the street.
            BlockPos b = center.m_7918_(d[0] * STANDALONE_CROSS_LEN, 0, d[1] * STANDALONE_CROSS_LEN);
            RoadSegment seg = new RoadSegment(center, b, true);
            layStreet(level, scratch, seg, startY);
        }
    }

    // ───────────────────────── Connectors ─────────────────────────

    /**
     * Lays the walk from {@link Plot#roadConnect} toward {@link Plot#anchor},
     * stopping short of the plot or of the building's nearest facing columns.
     *
     * <p>Returns {@code false} if any column was in an unloaded chunk; work on
     * loaded columns is still queued.
     */
    public static boolean layConnector(ServerLevel level, CityPlan plan, Plot plot,
                                       WorkerStructureProvider.Chosen chosen) {
        // This returns true because nothing is missing, not because the chunk was unloaded.
        if (plot == null || plot.anchor == null || plot.roadConnect == null) return true; // nothing to connect
        final int scx0 = plot.roadConnect.m_123341_(), scz0 = plot.roadConnect.m_123343_();
        final int ax0 = plot.anchor.m_123341_(), az0 = plot.anchor.m_123343_();
        int ux = Integer.signum(ax0 - scx0);
        int uz = Integer.signum(az0 - scz0);
        if (ux == 0 && uz == 0) return true;
        final int vx = -uz, vz = ux; // lateral (across the walk spine)
        int sideDist = Math.abs(ax0 - scx0) + Math.abs(az0 - scz0);
        // For a 9-by-7 plot half is 4, so a sideDist of 12 gives endK 12 - 4 - 1 = 7.
        int half = Math.max(plot.width, plot.depth) / 2;
        int startK = 1;
        // If the connect point's chunk is not loaded, the method returns false before anything is
        // queued.
        if (!level.m_7232_(scx0 >> 4, scz0 >> 4)) return false;
        // The whole walk, side decks and stairs use this single level taken at the connect point,
        // with no slope.
        int roadY = RoadGround.surfaceYNoTrees(level, scx0, scz0);

        // Collect every walkable lateral (nearest facing columns only).
        List<Integer> laterals = new ArrayList<>();
        int endK = sideDist - half - 1; // stop short of the plot
        int bestDu = Integer.MAX_VALUE;
        Set<Long> buildingRoadCols = (chosen != null)
                ? WorkerStructureProvider.roadBlockColumns(plot.anchor, chosen)
                : Collections.emptySet();
        if (chosen != null) {
            bestDu = nearestFacing(WorkerStructureProvider.connectionColumns(
                    plot.anchor, chosen), scx0, scz0, ux, uz, vx, vz, sideDist, laterals);
            // No connection columns facing the road: fall back to stair columns.
            if (bestDu == Integer.MAX_VALUE) {
                laterals.clear();
                bestDu = nearestFacing(WorkerStructureProvider.stairColumns(
                        plot.anchor, chosen), scx0, scz0, ux, uz, vx, vz, sideDist, laterals);
            }
            // A building's facing columns replace the plot-based end, which may move it nearer or
            // farther.
            if (bestDu != Integer.MAX_VALUE) endK = bestDu - 1; // never walk onto the block
        }
        // Lateral 0 is the default when no building columns face the road.
        if (laterals.isEmpty()) laterals.add(0); // walk straight
        // Here the plot edge is too close for any walk, so the method returns true and queues
        // nothing.
        if (endK < startK) return true;

        boolean allLoaded = true;
        RoadPlan rp = new RoadPlan(level);
        // With startK 1 and endK 7 the pillar goes at k 4.
        int midK = (startK + endK) / 2;
        // Columns of all walk spines, so side decks never land on another spine.
        Set<Long> walkCols = new HashSet<>();
        for (int lateral : laterals)
            for (int k = startK; k <= endK; k++)
                walkCols.add(colKey(scx0 + ux * k + vx * lateral, scz0 + uz * k + vz * lateral));
        for (int lateral : laterals) {
            int step = Integer.signum(lateral);
            // Lateral sliver along the first ring from the road to this spine's offset.
            for (int j = 0; step != 0 && j != lateral + step; j += step) {
                int cx = scx0 + ux * startK + vx * j, cz = scz0 + uz * startK + vz * j;
                if (!level.m_7232_(cx >> 4, cz >> 4)) { allLoaded = false; continue; }
                // columns the building paints as road itself are left alone
                if (!isBuildingRoadCol(buildingRoadCols, cx, cz))
                    addConnectorColumn(rp, level, cx, roadY, cz);
            }
            for (int k = startK; k <= endK; k++) {
                int cx = scx0 + ux * k + vx * lateral, cz = scz0 + uz * k + vz * lateral;
                if (!level.m_7232_(cx >> 4, cz >> 4)) { allLoaded = false; continue; }
                // Clear two blocks of headroom above the spine.
                rp.fenceClearBlocks.add(new BlockPos(cx, roadY + 1, cz));
                rp.fenceClearBlocks.add(new BlockPos(cx, roadY + 2, cz));
                // Stop at an existing stair.
                if (isStairAt(level, cx, roadY, cz)) break;
                if (!isBuildingRoadCol(buildingRoadCols, cx, cz)) {
                    boolean bridged = addConnectorColumn(rp, level, cx, roadY, cz);
                    // One pillar under the middle of a bridged spine.
                    if (bridged && k == midK) addFenceDown(rp, cx, roadY, cz);
                    // Bridged columns past the first get a side deck and rail on both sides.
                    if (bridged && k > 1) {
                        for (int s = -1; s <= 1; s += 2) {
                            int fx = cx + vx * s, fz = cz + vz * s;
                            if (!level.m_7232_(fx >> 4, fz >> 4)) continue;
                            if (walkCols.contains(colKey(fx, fz))) continue; // another spine
                            if (isBuildingRoadCol(buildingRoadCols, fx, fz)) continue;
                            addBridgeColumn(rp, fx, roadY, fz);
                            addFence(rp, fx, roadY + 1, fz);
                        }
                    }
                }
            }
        }
        // Stair runs along the street from the connector, unless the side drops deep.
        RoadSegment road = plan.roadOf(plot);
        if (road != null && !sideHasDeepFill(level, scx0, scz0, ux, uz, vx, vz, roadY)) {
            int rsx = Integer.signum(road.b.m_123341_() - road.a.m_123341_());
            int rsz = Integer.signum(road.b.m_123343_() - road.a.m_123343_());
            if (rsx != 0 || rsz != 0) {
                // laterals always holds at least one entry here because of the default added
                // above.
                int loLat = laterals.get(0), hiLat = laterals.get(0);
                for (int lateral : laterals) {
                    loLat = Math.min(loLat, lateral);
                    hiLat = Math.max(hiLat, lateral);
                }
                // One stair run, beside the outermost lateral on the side the street runs toward, so
                // it lies on no walk spine and crosses no other run. It starts two cells toward the
                // plot and descends along the street direction.
                int lat = rsx * vx + rsz * vz > 0 ? hiLat + 1 : loLat - 1;
                layStairRun(rp, level, scx0 + vx * lat, scz0 + vz * lat, roadY, ux, uz, rsx, rsz);
            }
        }
        // Loaded work is queued even when some columns were skipped.
        RoadScheduler.enqueue(rp, RoadScheduler.Priority.HIGH);
        return allLoaded;
    }

    /** Lays a road column, or a bridge column over water or an existing bridge; returns true if bridged. */
    private static boolean addConnectorColumn(RoadPlan rp, ServerLevel level,
                                              int x, int y, int z) {
        // Bridge and road columns use the same y.
        if (RoadGround.waterSurfaceY(level, x, z) != Integer.MIN_VALUE
                || RoadGround.existingBridgeDeckY(level, x, z) != Integer.MIN_VALUE) {
            addBridgeColumn(rp, x, y, z);
            return true;
        }
        addRoadColumn(rp, x, y, z);
        return false;
    }

    /**
     * Returns the smallest forward distance (1..sideDist) of {@code cols} and adds
     * the lateral offsets of the columns at that distance to {@code lateralsOut}.
     */
    private static int nearestFacing(List<BlockPos> cols, int scx, int scz,
                                     int ux, int uz, int vx, int vz, int sideDist,
                                     List<Integer> lateralsOut) {
        int bestDu = Integer.MAX_VALUE;
        List<int[]> hits = new ArrayList<>(); // {du, dv}
        for (BlockPos c : cols) {
            // du is the forward distance and dv the lateral offset. With origin (0,0), u (0,1) and
            // v (-1,0), column (3,5) gives du 5 and dv -3.
            int du = (c.m_123341_() - scx) * ux + (c.m_123343_() - scz) * uz;
            int dv = (c.m_123341_() - scx) * vx + (c.m_123343_() - scz) * vz;
            // Columns behind the connect point or beyond the anchor distance are ignored.
            if (du < 1 || du > sideDist) continue;
            hits.add(new int[]{du, dv});
            if (du < bestDu) bestDu = du;
        }
        for (int[] h : hits) if (h[0] == bestDu) lateralsOut.add(h[1]);
        // This is MAX_VALUE when nothing faces the road, and lateralsOut is then left unchanged.
        return bestDu;
    }

    private static boolean isBuildingRoadCol(Set<Long> cols, int x, int z) {
        // An empty set answers without building a key.
        return !cols.isEmpty() && cols.contains(colKey(x, z));
    }

    private static long colKey(int x, int z) {
        // x fills the high 32 bits. z is masked so a negative z cannot sign-extend into them: x 1,
        // z -1 gives 0x1_FFFFFFFF. Distinct (x,z) pairs give distinct keys.
        return (((long) x) << 32) ^ (z & 0xffffffffL);
    }

    /** Y of an existing road block just ahead of (x,z), or MIN_VALUE if none within scan. */
    private static int crossingRoadY(ServerLevel level, int x, int z, int sx, int sz,
                                     int prevY) {
        // The nearest cell is scanned first, then the nearest vertical offset, with below winning
        // over above at equal distance. k 0 is the current cell.
        int base = prevY == Integer.MIN_VALUE ? RoadGround.surfaceYNoTrees(level, x, z) : prevY;
        for (int k = 0; k <= CROSS_LOOKAHEAD; k++) {
            int cx = x + sx * k, cz = z + sz * k;
            if (!level.m_7232_(cx >> 4, cz >> 4)) continue;
            for (int r = 0; r <= CROSS_WINDOW; r++) {
                if (level.m_8055_(new BlockPos(cx, base - r, cz))
                        .m_60713_(Blocks.f_152481_)) return base - r;
                if (r > 0 && level.m_8055_(new BlockPos(cx, base + r, cz))
                        .m_60713_(Blocks.f_152481_)) return base + r;
            }
        }
        return Integer.MIN_VALUE;
    }

    /**
     * Past a segment end that sits on water, scans up to {@link #TIP_EXTEND_MAX}
     * cells for the first land cell and returns it as the tip. Past a land end,
     * scans up to {@link #TIP_CONNECT_LOOKAHEAD} cells for an existing road column.
     * Returns {@code b} when nothing is found or an unloaded chunk is reached.
     */
    private static BlockPos extendedEndpoint(ServerLevel level, BlockPos b, int sx, int sz) {
        // When a equals b there is no direction, so the tip is not moved.
        if (sx == 0 && sz == 0) return b;
        int bx = b.m_123341_(), bz = b.m_123343_();
        if (RoadGround.waterSurfaceY(level, bx, bz) != Integer.MIN_VALUE) {
            int x = bx, z = bz;
            for (int step = 1; step <= TIP_EXTEND_MAX; step++) {
                x += sx; z += sz;
                if (!level.m_7232_(x >> 4, z >> 4)) break; // past loaded chunks — stay at the old tip
                if (RoadGround.waterSurfaceY(level, x, z) == Integer.MIN_VALUE)
                    return new BlockPos(x, b.m_123342_(), z);
            }
            return b; // no land found — leave the tip where it was
        }
        // Land end: snap onto an existing road just past the tip.
        int x = bx, z = bz;
        for (int step = 1; step <= TIP_CONNECT_LOOKAHEAD; step++) {
            x += sx; z += sz;
            if (!level.m_7232_(x >> 4, z >> 4)) break;
            if (existingRoadColumn(level, x, z))
                return new BlockPos(x, b.m_123342_(), z);
        }
        return b;
    }

    private static boolean existingRoadColumn(ServerLevel level, int x, int z) {
        int surf = RoadGround.surfaceYNoTrees(level, x, z);
        // The column is searched from three below to six above the surface.
        for (int dy = -3; dy <= 6; dy++) {
            if (level.m_8055_(new BlockPos(x, surf + dy, z)).m_60713_(Blocks.f_152481_))
                return true;
        }
        return false;
    }

    /**
     * Unloaded columns count as having no stair.
     */
    private static boolean isStairAt(ServerLevel level, int x, int y, int z) {
        if (!level.m_7232_(x >> 4, z >> 4)) return false;
        // checks the road level and one above
        return level.m_8055_(new BlockPos(x, y, z)).m_60734_() instanceof StairBlock
                || level.m_8055_(new BlockPos(x, y + 1, z)).m_60734_() instanceof StairBlock;
    }

    private static void addRoadColumn(RoadPlan rp, int x, int y, int z) {
        BlockPos p = new BlockPos(x, y, z);
        rp.roadBlocks.add(p);
        rp.flattenBlocks.add(p);
        rp.fillBlocks.add(p);
        rp.clearBlocks.add(p);
    }

    private static void addBridgeColumn(RoadPlan rp, int x, int y, int z) {
        BlockPos p = new BlockPos(x, y, z);
        rp.plankBlocks.add(p);
        rp.bridgeClearBlocks.add(p);
    }

    /** Fence pillar hanging down from the deck at the given position. */
    private static void addFenceDown(RoadPlan rp, int x, int y, int z) {
        rp.fenceDownBlocks.add(new BlockPos(x, y, z));
    }

    /** Single fence block at the given position. */
    private static void addFence(RoadPlan rp, int x, int y, int z) {
        rp.fenceBlocks.add(new BlockPos(x, y, z));
    }

    private static boolean deepFillSide(ServerLevel level, int x, int z, int px, int pz,
                                        int sign, int roadY) {
        // w 1 is inside the deck edge and w 2 just outside it. Water cells are ignored. Road 70
        // over ground 62 is 8 deep, which exceeds 7.
        for (int w = 1; w <= ROAD_HALF_WIDTH + 1; w++) {
            int cx = x + px * w * sign, cz = z + pz * w * sign;
            if (!level.m_7232_(cx >> 4, cz >> 4)) continue;
            if (RoadGround.waterSurfaceY(level, cx, cz) != Integer.MIN_VALUE) continue;
            if (roadY - RoadGround.surfaceYNoTrees(level, cx, cz) > DEEP_FILL_FENCE_DEPTH)
                return true;
        }
        return false;
    }

    private static boolean sideHasDeepFill(ServerLevel level, int x, int z, int fx, int fz,
                                           int vx, int vz, int roadY) {
        // Five cells across the connect point are each tested along the forward direction fx,fz.
        for (int off = -ROAD_HALF_WIDTH - 1; off <= ROAD_HALF_WIDTH + 1; off++)
            if (deepFillSide(level, x + vx * off, z + vz * off, fx, fz, 1, roadY))
                return true;
        return false;
    }

    private static boolean nearDeep(boolean[] deep, int i) {
        // The window i±DEEP_FILL_NEAR is clamped to the array bounds.
        for (int j = Math.max(0, i - DEEP_FILL_NEAR); j <= Math.min(deep.length - 1, i + DEEP_FILL_NEAR); j++)
            if (deep[j]) return true;
        return false;
    }

    /** True if a plot on this street connects within STAIR_SPACING of step {@code i} on {@code side}. */
    private static boolean nearPlotConnector(CityPlan plan, int segIndex, int x0, int z0,
            int sx, int sz, int px, int pz, int i, int side) {
        if (segIndex < 0) return false;
        for (Plot p : plan.plots) {
            if (p.streetIndex != segIndex || p.roadConnect == null || p.anchor == null) continue;
            // pi is the connect point's step index along the street. With one of sx,sz zero,
            // connect (5,12) on a street from (0,12) with sx 1 gives 5.
            int pi = (p.roadConnect.m_123341_() - x0) * sx + (p.roadConnect.m_123343_() - z0) * sz;
            if (Math.abs(pi - i) > STAIR_SPACING) continue;
            // The sign of the anchor's offset along px,pz picks the side, and an offset of zero
            // counts as +1.
            int pSide = (p.anchor.m_123341_() - p.roadConnect.m_123341_()) * px
                    + (p.anchor.m_123343_() - p.roadConnect.m_123343_()) * pz >= 0 ? 1 : -1;
            if (pSide == side) return true;
        }
        return false;
    }

    private static void addShoulder(RoadPlan rp, ServerLevel level, int x, int y, int z) {
        // Unloaded cells get no shoulder and no fence.
        if (!level.m_7232_(x >> 4, z >> 4)) return;
        BlockPos p = new BlockPos(x, y, z);
        rp.flattenBlocks.add(p);
        rp.fillBlocks.add(p);
        rp.clearBlocks.add(p);
        rp.grassBlocks.add(p);
        addFence(rp, x, y + 1, z);
    }

    /**
     * Where adjacent shoulder cells differ in height, places a fence one above the
     * higher level on the lower cell.
     */
    private static void shoulderStepGuard(RoadPlan rp, ServerLevel level,
            int xPrev, int zPrev, int yPrev, int xCur, int zCur, int yCur) {
        // With yPrev 64 and yCur 66 the fence goes on the previous cell at 67.
        if (yPrev == yCur) return;
        int guardY = Math.max(yPrev, yCur) + 1;
        if (yPrev < yCur) {
            if (level.m_7232_(xPrev >> 4, zPrev >> 4))
                addFence(rp, xPrev, guardY, zPrev);
        } else if (level.m_7232_(xCur >> 4, zCur >> 4)) {
            addFence(rp, xCur, guardY, zCur);
        }
    }

    /**
     * A stair run starting two cells out from ({@code rx},{@code rz}) along
     * {@code fx,fz}, descending one block per tread along {@code sx,sz} until it
     * meets the ground (capped at {@link #STAIR_MAX_RUN}). Skipped on water or when
     * the drop is below {@link #STAIR_MIN_DROP}.
     */
    private static void layStairRun(RoadPlan rp, ServerLevel level, int rx, int rz,
                                    int ay, int fx, int fz, int sx, int sz) {
        // Two cells sideways is the first cell past a 3-wide deck.
        int cx = rx + fx * 2, cz = rz + fz * 2;
        if (!level.m_7232_(cx >> 4, cz >> 4)) return;
        if (RoadGround.waterSurfaceY(level, cx, cz) != Integer.MIN_VALUE) return;
        // Drops below STAIR_MIN_DROP get no stairs.
        if (ay - RoadGround.surfaceYNoTrees(level, cx, cz) < STAIR_MIN_DROP) return;
        // Stairs face back against the travel direction.
        Direction travel = Direction.m_122378_(sx, 0, sz); // sx,sz is a unit cardinal
        // A null direction ends the run without stairs.
        if (travel == null) return;
        Direction facing = travel.m_122424_();
        // For ay 70 over flat ground at 66, treads are laid at 70, 69, 68 and 67, then the run
        // stops because the next would reach the ground.
        int ty = ay;
        for (int j = 0; j <= STAIR_MAX_RUN; j++) {
            int rxj = cx + sx * j, rzj = cz + sz * j;
            if (!level.m_7232_(rxj >> 4, rzj >> 4)) return;
            if (RoadGround.waterSurfaceY(level, rxj, rzj) != Integer.MIN_VALUE) return;
            int gy = RoadGround.surfaceYNoTrees(level, rxj, rzj);
            // When the ground reaches the tread level the slope no longer drops, so the run ends.
            if (gy >= ty) return; // the slope no longer drops — run ends
            rp.stairBlocks.add(new RoadPlan.Stair(new BlockPos(rxj, ty, rzj), facing));
            // Stop once the next tread would reach the ground.
            if (ty - 1 <= gy) return;
            ty -= 1;
        }
    }
}
