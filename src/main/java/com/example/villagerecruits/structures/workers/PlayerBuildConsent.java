package com.example.villagerecruits.structures.workers;

/**
 * Tells player factions from the mod's AI villages.
 */
public class PlayerBuildConsent {

    /** Ids without the "village_" prefix belong to player factions. */
    public static boolean isPlayerFaction(String id) {
        return id != null && !id.startsWith("village_");
    }
}
