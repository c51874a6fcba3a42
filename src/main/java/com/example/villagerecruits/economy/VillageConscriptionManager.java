package com.example.villagerecruits.economy;

/** Village conscription: only the members the mod calls. */
public final class VillageConscriptionManager {

    private VillageConscriptionManager() {}

    /** Clears the state this class keeps, which here is none. */
    public static void reset() {}
}
