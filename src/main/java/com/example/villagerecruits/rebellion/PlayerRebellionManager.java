package com.example.villagerecruits.rebellion;

import net.minecraft.server.level.ServerLevel;

/** Rebellions against player factions: only the members the mod calls. */
public final class PlayerRebellionManager {

    private PlayerRebellionManager() {}

    /** The behaviour is not part of this code. */
    public static void tick(ServerLevel level) {}
}
