package com.example.villagerecruits.diplomacy;

import net.minecraft.server.level.ServerLevel;

/** Villages changing their relations: only the members the mod calls. */
public final class VillageAutoDiplomacy {

    private VillageAutoDiplomacy() {}

    /** The behaviour is not part of this code. */
    public static void tick(ServerLevel level) {}
}
