package com.example.villagerecruits.diplomacy;

import net.minecraft.server.level.ServerLevel;

/** Village defense: only the members the mod calls. */
public final class DefenseManager {

    private DefenseManager() {}

    /** The behaviour is not part of this code. */
    public static void tick(ServerLevel level) {}
}
