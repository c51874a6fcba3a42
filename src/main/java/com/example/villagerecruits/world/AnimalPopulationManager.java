package com.example.villagerecruits.world;

import net.minecraft.server.level.ServerLevel;

/** Village animal population: only the members the first commit calls. */
public final class AnimalPopulationManager {

    private AnimalPopulationManager() {}

    /** The behaviour is not part of this code. */
    public static void tick(ServerLevel level) {}
}
