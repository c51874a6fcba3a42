package com.example.villagerecruits.diplomacy;

import net.minecraft.server.level.ServerLevel;

/** Villages moving their troops: only the members the mod calls. */
public final class VillageAutoTroopMovement {

    private VillageAutoTroopMovement() {}

    /** The behaviour is not part of this code. */
    public static void tick(ServerLevel level) {}
}
