package com.example.villagerecruits.structures.workers;

import net.minecraft.server.level.ServerLevel;

/** Village builders: only the members the mod calls. */
public final class VillageBuilderManager {

    private VillageBuilderManager() {}

    /** The behaviour is not part of this code. */
    public static void tick(ServerLevel level) {}

    /** The behaviour is not part of this code. */
    public static void turboTick(ServerLevel level) {}

    /** Clears the state this class keeps, which here is none. */
    public static void reset() {}
}
