// Stand-in for Recruits: a faction (a scoreboard team) with its id, display name and leader.
package com.talhanation.recruits.world;

import java.util.UUID;

/** A Recruits faction; its string id is the name of its scoreboard team. */
public class RecruitsFaction {
    private final String stringId;
    private final String teamDisplayName;
    private final UUID teamLeaderUUID;

    public RecruitsFaction(String stringId, String teamDisplayName, UUID teamLeaderUUID) {
        this.stringId = stringId;
        this.teamDisplayName = teamDisplayName;
        this.teamLeaderUUID = teamLeaderUUID;
    }

    public String getStringID() {
        return stringId;
    }

    public UUID getTeamLeaderUUID() {
        return teamLeaderUUID;
    }
}
