package com.example.villagerecruits.economy;

import net.minecraft.server.level.ServerLevel;

/** Village boosts: only the members the mod calls. */
public final class VillageBoostManager {

    private VillageBoostManager() {}

    /** The behaviour is not part of this code. */
    public static void tick(ServerLevel level) {}
}
