// Stand-in for Minecraft 1.20.1: a thing in a level with a UUID, a position, a view direction and a team.
package net.minecraft.world.entity;

import java.util.UUID;
import net.minecraft.commands.CommandSource;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.scores.Team;

public class Entity implements CommandSource {
    /** tickCount. */
    public int f_19797_;
    private final Level level;
    private UUID uuid = UUID.randomUUID();
    private double x, y, z;
    private float yRot, xRot;
    private boolean removed;
    private CompoundTag persistentData;

    public Entity(Level level) { this.level = level; }

    public Level m_9236_() { return level; }
    public UUID m_20148_() { return uuid; }
    /** Set it before the entity is added to its level (the level files entities by UUID). */
    public void setUUID(UUID uuid) { this.uuid = uuid; }

    public double m_20185_() { return x; }
    public double m_20186_() { return y; }
    public double m_20189_() { return z; }
    public void setPos(double x, double y, double z) { this.x = x; this.y = y; this.z = z; }
    /** Moves the entity; does nothing on the client. */
    public void m_6021_(double x, double y, double z) { if (!level.m_5776_()) setPos(x, y, z); }
    public BlockPos m_20183_() { return BlockPos.containing(x, y, z); }

    /** Bounding box width (getBbWidth); every entity here is as wide as a player. */
    public float m_20205_() { return 0.6f; }

    protected float getEyeHeight() { return 0f; }
    public double m_20188_() { return y + getEyeHeight(); }
    public Vec3 m_146892_() { return new Vec3(x, m_20188_(), z); }

    public void setYRot(float yRot) { this.yRot = yRot; }
    /** Unit view vector from the yaw and pitch in degrees. */
    public Vec3 m_20154_() {
        double pitch = Math.toRadians(xRot), yaw = Math.toRadians(-yRot);
        return new Vec3(Math.sin(yaw) * Math.cos(pitch), -Math.sin(pitch), Math.cos(yaw) * Math.cos(pitch));
    }

    public double m_20275_(double x, double y, double z) {
        double dx = this.x - x, dy = this.y - y, dz = this.z - z;
        return dx * dx + dy * dy + dz * dz;
    }
    public double m_20280_(Entity e) { return m_20275_(e.x, e.y, e.z); }

    public boolean m_213877_() { return removed; }
    public void discard() { removed = true; }
    public boolean m_6084_() { return !removed; }

    public String m_6302_() { return uuid.toString(); }
    public Component m_7755_() { return Component.m_237113_(getClass().getSimpleName()); }
    /** The scoreboard team of m_6302_, null if none. */
    public Team m_5647_() { return level.getScoreboard().getPlayersTeam(m_6302_()); }

    /** Forge's per-entity data. */
    public CompoundTag getPersistentData() {
        if (persistentData == null) persistentData = new CompoundTag();
        return persistentData;
    }

    @Override public void m_213846_(Component message) { }
}
