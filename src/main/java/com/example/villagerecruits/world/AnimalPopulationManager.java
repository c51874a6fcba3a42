package com.example.villagerecruits.world;

import net.minecraft.server.level.ServerLevel;

/** Village animal population: only the members the mod calls. */
public final class AnimalPopulationManager {

    private AnimalPopulationManager() {}

    /** The behaviour is not part of this code. */
    public static void tick(ServerLevel level) {}
}
