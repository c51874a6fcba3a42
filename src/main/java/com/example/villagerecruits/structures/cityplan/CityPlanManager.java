package com.example.villagerecruits.structures.cityplan;

/**
 * Reset when the world unloads; this code gives it no other work.
 */
public final class CityPlanManager {

    private CityPlanManager() {}

    /** Clears this class's state; it keeps none here. */
    public static void reset() {}
}
