// Stand-in for Minecraft 1.20.1: an immutable block position, packed into a long as Minecraft packs it.
package net.minecraft.core;

import net.minecraft.world.phys.Vec3;

public class BlockPos extends Vec3i {
    public BlockPos(int x, int y, int z) { super(x, y, z); }

    /** The block containing the point (official name containing). */
    public static BlockPos containing(double x, double y, double z) {
        return new BlockPos((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
    }

    /** Packs x and z into 26 bits each and y into 12 bits. */
    public long m_121878_() {
        return ((long) m_123341_() & 0x3FFFFFFL) << 38 | ((long) m_123343_() & 0x3FFFFFFL) << 12 | (m_123342_() & 0xFFFL);
    }

    /** of: unpacks a position packed by {@link #m_121878_}. */
    public static BlockPos m_122022_(long packed) {
        return new BlockPos((int) (packed >> 38), (int) (packed << 52 >> 52), (int) (packed << 26 >> 38));
    }

    public Vec3 m_252807_() { return new Vec3(m_123341_() + 0.5, m_123342_() + 0.5, m_123343_() + 0.5); }
    public BlockPos m_7949_() { return this; }
    @Override public BlockPos m_7495_() { return m_7918_(0, -1, 0); }
    @Override public BlockPos m_7918_(int dx, int dy, int dz) {
        return new BlockPos(m_123341_() + dx, m_123342_() + dy, m_123343_() + dz);
    }
}
