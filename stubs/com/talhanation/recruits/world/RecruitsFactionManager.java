// Stand-in for Recruits: the server's factions by string id.
package com.talhanation.recruits.world;

import java.util.LinkedHashMap;
import java.util.Map;

/** Holds the factions of the server, keyed by string id. */
public class RecruitsFactionManager {
    private final Map<String, RecruitsFaction> factions = new LinkedHashMap<>();

    /** The faction with that id, or null. */
    public RecruitsFaction getFactionByStringID(String stringId) {
        return stringId == null ? null : factions.get(stringId);
    }

    /** Adds the faction, replacing one with the same id. */
    public void addFaction(RecruitsFaction faction) {
        factions.put(faction.getStringID(), faction);
    }
}
