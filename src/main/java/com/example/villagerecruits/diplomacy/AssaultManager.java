package com.example.villagerecruits.diplomacy;

import net.minecraft.server.level.ServerLevel;

/** Village assaults: only the members the mod calls. */
public final class AssaultManager {

    private AssaultManager() {}

    /** The behaviour is not part of this code. */
    public static void tick(ServerLevel level) {}
}
