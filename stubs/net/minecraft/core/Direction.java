// Stand-in for Minecraft 1.20.1: the six block faces with their unit steps.
package net.minecraft.core;

public enum Direction {
    DOWN(0, -1, 0), UP(0, 1, 0), NORTH(0, 0, -1), SOUTH(0, 0, 1), WEST(-1, 0, 0), EAST(1, 0, 0);

    private final int dx, dy, dz;

    Direction(int dx, int dy, int dz) { this.dx = dx; this.dy = dy; this.dz = dz; }

    /** Direction of a unit axis vector, null for any other vector. */
    public static Direction m_122378_(int x, int y, int z) {
        for (Direction d : values()) if (d.dx == x && d.dy == y && d.dz == z) return d;
        return null;
    }

    public Direction m_122424_() { return m_122378_(-dx, -dy, -dz); }

    /** Turned a quarter clockwise seen from above (getClockWise); vertical directions stay. */
    public Direction m_122427_() { return dy != 0 ? this : m_122378_(-dz, 0, dx); }

    /** Turned a quarter counter-clockwise seen from above (getCounterClockWise). */
    public Direction m_122428_() { return dy != 0 ? this : m_122378_(dz, 0, -dx); }
}
