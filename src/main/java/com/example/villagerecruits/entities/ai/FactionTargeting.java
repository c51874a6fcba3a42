package com.example.villagerecruits.entities.ai;

import com.talhanation.recruits.FactionEvents;
import com.talhanation.recruits.entities.AbstractRecruitEntity;
import com.talhanation.recruits.world.RecruitsDiplomacyManager;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.scores.Team;

/**
 * Who a recruit fights.
 */
public final class FactionTargeting {

    private FactionTargeting() {}

    /**
     * True when other is a hostile monster, or its team is a Recruits faction whose relation with
     * the recruit's team is ENEMY.
     */
    public static boolean isEnemy(AbstractRecruitEntity recruit, LivingEntity other) {
        if (other == null || other == recruit) return false;
        if (other instanceof Enemy) return true;
        Team own = recruit.m_5647_();
        Team theirs = other.m_5647_();
        if (own == null || theirs == null || own.m_5758_().equals(theirs.m_5758_())) return false;
        if (FactionEvents.recruitsFactionManager == null || FactionEvents.recruitsDiplomacyManager == null) return false;
        if (FactionEvents.recruitsFactionManager.getFactionByStringID(theirs.m_5758_()) == null) return false;
        // Same order as the siege code: the other faction's relation toward the recruit's.
        return FactionEvents.recruitsDiplomacyManager.getRelation(theirs.m_5758_(), own.m_5758_())
                == RecruitsDiplomacyManager.DiplomacyStatus.ENEMY;
    }
}
