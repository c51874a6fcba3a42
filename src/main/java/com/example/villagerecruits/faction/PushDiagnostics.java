package com.example.villagerecruits.faction;

import net.minecraft.server.level.ServerLevel;

/** Diagnostics of entities pushing each other: only the members the mod calls. */
public final class PushDiagnostics {

    private PushDiagnostics() {}

    /** The behaviour is not part of this code. */
    public static void tick(ServerLevel level) {}
}
