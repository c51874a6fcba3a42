// Stand-in for Minecraft 1.20.1: an integer x, y, z triple, ordered by y, z, x as in Minecraft.
package net.minecraft.core;

public class Vec3i implements Comparable<Vec3i> {
    private final int x, y, z;

    public Vec3i(int x, int y, int z) { this.x = x; this.y = y; this.z = z; }

    public int m_123341_() { return x; }
    public int m_123342_() { return y; }
    public int m_123343_() { return z; }

    /** Squared distance between the two positions. */
    public double m_123331_(Vec3i o) {
        double dx = x - o.x, dy = y - o.y, dz = z - o.z;
        return dx * dx + dy * dy + dz * dz;
    }

    public Vec3i m_7495_() { return m_7918_(0, -1, 0); }
    public Vec3i m_7918_(int dx, int dy, int dz) { return new Vec3i(x + dx, y + dy, z + dz); }

    @Override public int compareTo(Vec3i o) {
        return y != o.y ? Integer.compare(y, o.y) : z != o.z ? Integer.compare(z, o.z) : Integer.compare(x, o.x);
    }
    @Override public boolean equals(Object o) {
        return o instanceof Vec3i v && v.x == x && v.y == y && v.z == z;
    }
    @Override public int hashCode() { return (y + z * 31) * 31 + x; }
    @Override public String toString() { return getClass().getSimpleName() + "{x=" + x + ", y=" + y + ", z=" + z + "}"; }
}
