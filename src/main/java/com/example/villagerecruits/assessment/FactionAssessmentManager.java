package com.example.villagerecruits.assessment;

/** Assessment of factions: only the members the mod calls. */
public final class FactionAssessmentManager {

    private FactionAssessmentManager() {}

    /** Clears the state this class keeps, which here is none. */
    public static void reset() {}
}
