package com.example.villagerecruits.economy.materials;

import net.minecraft.server.level.ServerLevel;

/** Sync of village stock with its chests: only the members the mod calls. */
public final class VillagePhysicalStock {

    private VillagePhysicalStock() {}

    /** The behaviour is not part of this code. */
    public static void tick(ServerLevel level) {}
}
