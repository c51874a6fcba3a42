package com.example.villagerecruits.faction;

/** Hints to players on joining a village faction: only the members the mod calls. */
public final class VillageJoinHint {

    private VillageJoinHint() {}

    /** Clears the state this class keeps, which here is none. */
    public static void reset() {}
}
