// Stand-in for Minecraft 1.20.1: a found path, block positions from the start to its end.
package net.minecraft.world.level.pathfinder;

import java.util.List;
import net.minecraft.core.BlockPos;

public class Path {
    private final List<BlockPos> nodes;
    private final boolean reached;

    public Path(List<BlockPos> nodes, boolean reached) { this.nodes = List.copyOf(nodes); this.reached = reached; }

    /** The path ends at the target. */
    public boolean m_77403_() { return reached; }
    public int getNodeCount() { return nodes.size(); }
    public BlockPos getNodePos(int i) { return nodes.get(i); }
}
