package com.example.villagerecruits.npcgroups;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.levelgen.Heightmap;

/**
 * Patrol routes along a village's roads: the dirt path blocks CityRoadPlanner lays.
 */
public final class VillagePatrolRoads {

    private VillagePatrolRoads() {}

    /** Columns searched around the center for the first road block. */
    private static final int START_RADIUS = 24;
    /** Road blocks farther than this (horizontally) from the center are not walked. */
    private static final int MAX_RADIUS = 96;
    /** Ends fewer than this many steps from the start are too close to be worth a patrol. */
    private static final int MIN_ROUTE_STEPS = 6;
    /**
     * Ends closer than this to a farther end are the same end: a road 3 wide ends in a row of
     * blocks, two of them as far as each other.
     */
    private static final int SAME_END_DIST = 4;
    private static final int[][] STEPS = {{1, 0}, {-1, 0}, {0, 1}, {0, -1}};

    /**
     * One route per dead end of the road network reachable from the road block nearest the
     * center: the road positions from that block out to the end. A dead end is a road block no
     * neighbour of which lies farther along the road. Neighbours are the four horizontal ones,
     * one block up, level or down. Ends within {@link #MIN_ROUTE_STEPS} of the start are left out.
     * Empty when there is no road near the center.
     */
    public static List<List<BlockPos>> leafRoutes(ServerLevel level, BlockPos center) {
        List<List<BlockPos>> routes = new ArrayList<>();
        BlockPos start = nearestRoad(level, center);
        if (start == null) return routes;
        Map<BlockPos, BlockPos> parent = new HashMap<>();
        Map<BlockPos, Integer> dist = new HashMap<>();
        Set<BlockPos> leadsOn = new HashSet<>();
        List<BlockPos> order = new ArrayList<>();
        ArrayDeque<BlockPos> queue = new ArrayDeque<>();
        dist.put(start, 0);
        queue.add(start);
        while (!queue.isEmpty()) {
            BlockPos p = queue.poll();
            int d = dist.get(p);
            order.add(p);
            for (BlockPos n : roadNeighbours(level, center, p)) {
                if (!dist.containsKey(n)) {
                    dist.put(n, d + 1);
                    parent.put(n, p);
                    queue.add(n);
                }
                // Breadth first, a neighbour is at most one step farther, and it is known by now.
                if (dist.get(n) > d) leadsOn.add(p);
            }
        }
        // Farthest first, so of the blocks at one end the farthest is kept.
        List<BlockPos> ends = new ArrayList<>();
        for (int i = order.size() - 1; i >= 0; i--) {
            BlockPos p = order.get(i);
            if (dist.get(p) < MIN_ROUTE_STEPS) break;
            if (leadsOn.contains(p)) continue;
            boolean seen = false;
            for (BlockPos e : ends) if (e.m_123331_(p) <= SAME_END_DIST * SAME_END_DIST) seen = true;
            if (!seen) ends.add(p);
        }
        for (BlockPos e : ends) {
            List<BlockPos> route = new ArrayList<>();
            for (BlockPos p = e; p != null; p = parent.get(p)) route.add(p);
            Collections.reverse(route);
            routes.add(route);
        }
        return routes;
    }

    /** Walkable surface height at x, z; Integer.MIN_VALUE where the chunk is not loaded. */
    public static int surfaceY(ServerLevel level, int x, int z) {
        if (!level.m_7232_(x >> 4, z >> 4)) return Integer.MIN_VALUE;
        return level.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z);
    }

    private static BlockPos nearestRoad(ServerLevel level, BlockPos center) {
        BlockPos best = null;
        double bd = Double.MAX_VALUE;
        for (int dx = -START_RADIUS; dx <= START_RADIUS; dx++) {
            for (int dz = -START_RADIUS; dz <= START_RADIUS; dz++) {
                int x = center.m_123341_() + dx, z = center.m_123343_() + dz;
                int s = surfaceY(level, x, z);
                if (s == Integer.MIN_VALUE || dx * dx + dz * dz >= bd) continue;
                // The surface is the Y above the top block, the road block itself.
                BlockPos road = roadAt(level, x, s - 1, z);
                if (road != null) { bd = dx * dx + dz * dz; best = road; }
            }
        }
        return best;
    }

    private static List<BlockPos> roadNeighbours(ServerLevel level, BlockPos center, BlockPos p) {
        List<BlockPos> out = new ArrayList<>(4);
        for (int[] s : STEPS) {
            int x = p.m_123341_() + s[0], z = p.m_123343_() + s[1];
            int dx = x - center.m_123341_(), dz = z - center.m_123343_();
            if (dx * dx + dz * dz > MAX_RADIUS * MAX_RADIUS || !level.m_7232_(x >> 4, z >> 4)) continue;
            BlockPos n = roadAt(level, x, p.m_123342_(), z);
            if (n != null) out.add(n);
        }
        return out;
    }

    /** The road block at x, z at y or one block above or below, y first; null if none. */
    private static BlockPos roadAt(ServerLevel level, int x, int y, int z) {
        for (int dy : new int[] {0, 1, -1}) {
            BlockPos p = new BlockPos(x, y + dy, z);
            if (level.m_8055_(p).m_60713_(Blocks.f_152481_)) return p;
        }
        return null;
    }
}
