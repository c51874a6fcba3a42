package com.example.villagerecruits.diplomacy;

import net.minecraft.server.level.ServerLevel;

/** Villages deciding to attack: only the members the first commit calls. */
public final class VillageAutoAttack {

    private VillageAutoAttack() {}

    /** The behaviour is not part of this code. */
    public static void tick(ServerLevel level) {}
}
