package com.example.villagerecruits.npcgroups;

import com.example.villagerecruits.config.VRConfig;
import com.talhanation.recruits.entities.AbstractRecruitEntity;

import java.util.WeakHashMap;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ProjectileWeaponItem;

/**
 * Positioning of recruits that shoot (bow or crossbow): they face the enemy and keep it at
 * shooting distance. The shooting itself is the recruit's own AI, once it has the target.
 */
public final class RangedCombat {

    private RangedCombat() {}

    /** Closer than this the archer backs off. */
    private static final double MIN_DIST = 8.0;
    /** Farther than this the archer closes in. */
    private static final double SHOOT_RANGE = 20.0;
    /** Blocks an archer backs off per move. */
    private static final double BACK_OFF_STEP = 6.0;
    /** Ticks between two moves of one archer. */
    private static final long MOVE_PERIOD = 10L;

    /** Game time of each archer's next allowed move; weak keys, as for other per-recruit state. */
    private static final WeakHashMap<AbstractRecruitEntity, Long> NEXT_MOVE = new WeakHashMap<>();

    /** Whether squads position their archers for ranged combat (config switch). */
    public static boolean enabled() {
        return VRConfig.COMMON.RANGED_COMBAT_ENABLED.get();
    }

    /** The recruit holds a bow or crossbow in its main hand. */
    public static boolean isRanged(AbstractRecruitEntity recruit) {
        return recruit.m_21205_().m_41720_() instanceof ProjectileWeaponItem;
    }

    /**
     * Faces the enemy; backs off away from it when closer than {@link #MIN_DIST}, closes in when
     * farther than {@link #SHOOT_RANGE}, and otherwise stands still to shoot. Moves are re-issued
     * at most every {@link #MOVE_PERIOD} ticks.
     */
    public static void keepDistance(AbstractRecruitEntity recruit, LivingEntity enemy, long now) {
        recruit.m_21563_().m_24960_(enemy, 30.0F, 30.0F);
        double d = Math.sqrt(recruit.m_20280_(enemy));
        if (d >= MIN_DIST && d <= SHOOT_RANGE) {
            recruit.m_21573_().m_26573_();
            return;
        }
        if (now < NEXT_MOVE.getOrDefault(recruit, 0L)) return;
        NEXT_MOVE.put(recruit, now + MOVE_PERIOD);
        if (d > SHOOT_RANGE) {
            recruit.m_21573_().m_26519_(enemy.m_20185_(), enemy.m_20186_(), enemy.m_20189_(), 1.0D);
            return;
        }
        double dx = recruit.m_20185_() - enemy.m_20185_();
        double dz = recruit.m_20189_() - enemy.m_20189_();
        double len = Math.sqrt(dx * dx + dz * dz);
        // Standing on the enemy, any direction away will do.
        if (len < 1.0E-3) { dx = 1.0; len = 1.0; }
        double tx = recruit.m_20185_() + dx / len * BACK_OFF_STEP;
        double tz = recruit.m_20189_() + dz / len * BACK_OFF_STEP;
        int ty = VillagePatrolRoads.surfaceY((ServerLevel) recruit.m_9236_(),
                (int) Math.floor(tx), (int) Math.floor(tz));
        recruit.m_21573_().m_26519_(tx, ty == Integer.MIN_VALUE ? recruit.m_20186_() : ty, tz, 1.2D);
    }
}
