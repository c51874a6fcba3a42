// Stand-in for Minecraft 1.20.1: a mob's path finding (bounded breadth-first search over walkable blocks) and current goal.
package net.minecraft.world.entity.ai.navigation;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.pathfinder.Path;

public class PathNavigation {
    /** Farthest a node may be from the start on each horizontal axis, and the most nodes visited. */
    private static final int RANGE = 32, MAX_NODES = 20000;
    private static final int[][] STEPS = {{1, 0}, {-1, 0}, {0, 1}, {0, -1}};

    private final Mob mob;
    private final Level level;
    private Path path;
    private BlockPos targetPos;
    private double speedModifier;

    public PathNavigation(Mob mob, Level level) { this.mob = mob; this.level = level; }

    /** Records the target and speed and paths there; false if no step could be found. */
    public boolean m_26519_(double x, double y, double z, double speed) {
        targetPos = BlockPos.containing(x, y, z);
        speedModifier = speed;
        path = find(targetPos, 1);
        return path.getNodeCount() > 1 || path.m_77403_();
    }

    /** No path, or the mob stands at its end. */
    public boolean m_26571_() { return path == null || mob.m_20183_().equals(path.getNodePos(path.getNodeCount() - 1)); }

    public void m_26573_() { path = null; }

    public Path m_6570_(Entity target, int accuracy) { return find(target.m_20183_(), accuracy); }

    public BlockPos getTargetPos() { return targetPos; }

    /** Feet and head cells free of solid blocks, on a solid block. */
    private boolean walkable(BlockPos p) {
        return !level.m_8055_(p).blocksMotion() && !level.m_8055_(p.m_7918_(0, 1, 0)).blocksMotion() && level.m_8055_(p.m_7495_()).blocksMotion();
    }

    /**
     * Breadth-first search from the mob's block over walkable cells, stepping sideways and up or down one block.
     * Ends at the first cell within accuracy (Manhattan) of the target, else at the visited cell nearest to it.
     */
    private Path find(BlockPos target, int accuracy) {
        BlockPos start = mob.m_20183_();
        Map<BlockPos, BlockPos> parent = new HashMap<>();
        ArrayDeque<BlockPos> queue = new ArrayDeque<>();
        parent.put(start, start);
        queue.add(start);
        BlockPos best = start;
        boolean reached = false;
        while (!queue.isEmpty() && parent.size() < MAX_NODES) {
            BlockPos p = queue.poll();
            if (dist(p, target) < dist(best, target)) best = p;
            if (dist(p, target) <= accuracy) { best = p; reached = true; break; }
            for (int[] s : STEPS) {
                for (int dy = -1; dy <= 1; dy++) {
                    BlockPos n = p.m_7918_(s[0], dy, s[1]);
                    if (Math.abs(n.m_123341_() - start.m_123341_()) > RANGE || Math.abs(n.m_123343_() - start.m_123343_()) > RANGE
                            || parent.containsKey(n) || !walkable(n)) continue;
                    // Stepping up needs room above the head before the step; stepping down, above the head after it.
                    if (dy > 0 && level.m_8055_(p.m_7918_(0, 2, 0)).blocksMotion()) continue;
                    if (dy < 0 && level.m_8055_(n.m_7918_(0, 2, 0)).blocksMotion()) continue;
                    parent.put(n, p);
                    queue.add(n);
                }
            }
        }
        List<BlockPos> nodes = new ArrayList<>();
        for (BlockPos p = best; ; p = parent.get(p)) {
            nodes.add(p);
            if (p.equals(start)) break;
        }
        Collections.reverse(nodes);
        return new Path(nodes, reached);
    }

    private static int dist(BlockPos a, BlockPos b) {
        return Math.abs(a.m_123341_() - b.m_123341_()) + Math.abs(a.m_123342_() - b.m_123342_()) + Math.abs(a.m_123343_() - b.m_123343_());
    }
}
