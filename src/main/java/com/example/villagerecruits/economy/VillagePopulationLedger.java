package com.example.villagerecruits.economy;

import net.minecraft.server.level.ServerLevel;

/** Village population records: only the members the mod calls. */
public final class VillagePopulationLedger {

    private VillagePopulationLedger() {}

    /** The behaviour is not part of this code. */
    public static void tick(ServerLevel level) {}

    /** Clears the state this class keeps, which here is none. */
    public static void reset() {}
}
