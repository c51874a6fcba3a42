package com.example.villagerecruits.special;

/** Special factions: only the members the mod calls. */
public final class SpecialFactionManager {

    private SpecialFactionManager() {}

    /** WorldUnloadHandler calls it with null; the behaviour is not part of this code. */
    public static void armNext(String factionId) {}
}
