package com.example.villagerecruits.util;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;

/**
 * Teleports within a level.
 */
public final class VRTeleport {

    private VRTeleport() {}

    /**
     * Drops the entity's current path (so it does not walk back to where it was heading) and
     * moves it to x, y, z in level, the level it is in.
     */
    public static void hardTeleport(ServerLevel level, Entity entity, double x, double y, double z) {
        if (entity instanceof Mob mob) mob.m_21573_().m_26573_();
        entity.m_6021_(x, y, z);
    }
}
