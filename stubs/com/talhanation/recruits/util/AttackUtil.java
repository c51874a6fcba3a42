// Stand-in for Recruits: melee reach and melee hit of a recruit.
package com.talhanation.recruits.util;

import com.talhanation.recruits.entities.AbstractRecruitEntity;
import net.minecraft.world.entity.LivingEntity;

/** Melee helpers. */
public class AttackUtil {
    /** Squared melee reach from the attacker's width, as Minecraft's melee goal computes it. */
    public static double getAttackReachSqr(AbstractRecruitEntity attacker) {
        double reach = attacker.m_20205_() * 2.0F;
        return reach * reach;
    }

    /** Hits the target with the attacker's attack damage. */
    public static void performAttack(AbstractRecruitEntity attacker, LivingEntity target) {
        target.hurt(attacker, attacker.getAttackDamage());
    }
}
