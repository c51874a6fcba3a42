// Stand-in for Recruits: relations between factions (symmetric, NEUTRAL unless set).
package com.talhanation.recruits.world;

import java.util.HashMap;
import java.util.Map;

/** Diplomatic relations between pairs of factions, by string id. */
public class RecruitsDiplomacyManager {
    public enum DiplomacyStatus { NEUTRAL, ALLY, ENEMY }

    private final Map<String, DiplomacyStatus> relations = new HashMap<>();

    /** The relation between the two factions; NEUTRAL when none was set. */
    public DiplomacyStatus getRelation(String a, String b) {
        return relations.getOrDefault(key(a, b), DiplomacyStatus.NEUTRAL);
    }

    /** Sets the relation both ways. */
    public void setRelation(String a, String b, DiplomacyStatus status) {
        relations.put(key(a, b), status);
    }

    private static String key(String a, String b) {
        return a.compareTo(b) <= 0 ? a + "\n" + b : b + "\n" + a;
    }
}
