// Stand-in for Minecraft 1.20.1: where a mob wants to look (the stand-in records it; nothing turns the head).
package net.minecraft.world.entity.ai.control;

import net.minecraft.world.entity.Entity;

public class LookControl {
    private double wantedX, wantedY, wantedZ;

    public void m_24946_(double x, double y, double z) { wantedX = x; wantedY = y; wantedZ = z; }

    /** Looks at the entity's eyes; the per-tick turn limits are not modelled. */
    public void m_24960_(Entity entity, float maxYaw, float maxPitch) { m_24946_(entity.m_20185_(), entity.m_20188_(), entity.m_20189_()); }
}
