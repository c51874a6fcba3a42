package com.example.villagerecruits.diplomacy;

import net.minecraft.server.level.ServerLevel;

/** Trade between villages: only the members the mod calls. */
public final class VillageAutoTrade {

    private VillageAutoTrade() {}

    /** The behaviour is not part of this code. */
    public static void tick(ServerLevel level) {}
}
