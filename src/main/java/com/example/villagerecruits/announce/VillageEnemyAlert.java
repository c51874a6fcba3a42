package com.example.villagerecruits.announce;

/** Alerts of enemies entering a village: only the members the mod calls. */
public final class VillageEnemyAlert {

    private VillageEnemyAlert() {}

    /** Clears the state this class keeps, which here is none. */
    public static void reset() {}
}
