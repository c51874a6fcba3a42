package com.example.villagerecruits.faction;

import net.minecraft.server.level.ServerLevel;

/** Collision rules between teams: only the members the mod calls. */
public final class TeamCollisionManager {

    private TeamCollisionManager() {}

    /** The behaviour is not part of this code. */
    public static void enforce(ServerLevel level) {}
}
