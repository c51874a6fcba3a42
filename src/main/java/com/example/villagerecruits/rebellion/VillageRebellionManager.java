package com.example.villagerecruits.rebellion;

import net.minecraft.server.level.ServerLevel;

/** Rebellions in villages: only the members the mod calls. */
public final class VillageRebellionManager {

    private VillageRebellionManager() {}

    /** The behaviour is not part of this code. */
    public static void tick(ServerLevel level) {}

    /** The behaviour is not part of this code. */
    public static void tickPending(ServerLevel level) {}
}
