package com.example.villagerecruits.expansion;

/** Village expansion: only the members the mod calls. */
public final class VillageExpansionManager {

    private VillageExpansionManager() {}

    /** Clears the state this class keeps, which here is none. */
    public static void reset() {}
}
