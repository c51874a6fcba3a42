package com.example.villagerecruits.structures.repair;

import net.minecraft.server.level.ServerLevel;

/** Repair of damaged village buildings: only the members the mod calls. */
public final class VillageRepairManager {

    private VillageRepairManager() {}

    /** The behaviour is not part of this code. */
    public static void tick(ServerLevel level) {}

    /** Clears the state this class keeps, which here is none. */
    public static void reset() {}
}
