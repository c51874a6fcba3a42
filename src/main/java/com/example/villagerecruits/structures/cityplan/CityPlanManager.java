package com.example.villagerecruits.structures.cityplan;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps the city plans of the running world, by plan id.
 */
public final class CityPlanManager {

    private CityPlanManager() {}

    /** The plans, by {@link CityPlan#id}. */
    private static final Map<String, CityPlan> PLANS = new HashMap<>();

    /** Forgets every plan (the world is unloading). */
    public static void reset() {
        PLANS.clear();
    }
}
