package com.example.villagerecruits.diplomacy;

import com.talhanation.recruits.FactionEvents;
import com.talhanation.recruits.world.RecruitsFaction;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

/**
 * Interactions reserved to a faction's leader.
 */
public class LeaderInteractionManager {

    /**
     * True if the player is the team leader of the Recruits faction with that id.
     */
    public static boolean isFactionLeader(ServerPlayer player, String factionId) {
        if (FactionEvents.recruitsFactionManager == null) return false;
        RecruitsFaction rf = FactionEvents.recruitsFactionManager.getFactionByStringID(factionId);
        return rf != null && player.m_20148_().equals(rf.getTeamLeaderUUID());
    }

    /** Called every 20 ticks from WorldTickEvents; no behaviour is set out yet. */
    public static void tick(ServerLevel level) {
    }
}
