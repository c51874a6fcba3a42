package com.example.villagerecruits.diplomacy;

import net.minecraft.server.level.ServerLevel;

/** Villages deciding to attack: only the members the mod calls. */
public final class VillageAutoAttack {

    private VillageAutoAttack() {}

    /** The behaviour is not part of this code. */
    public static void tick(ServerLevel level) {}
}
