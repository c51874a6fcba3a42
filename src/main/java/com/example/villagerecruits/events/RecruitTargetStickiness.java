package com.example.villagerecruits.events;

import com.talhanation.recruits.entities.AbstractRecruitEntity;

import java.lang.ref.WeakReference;
import java.util.WeakHashMap;

import net.minecraft.world.entity.LivingEntity;

/**
 * The target each recruit was given by its squad.
 */
public final class RecruitTargetStickiness {

    private RecruitTargetStickiness() {}

    /**
     * Weak keys and values, so a remembered assignment does not keep a removed recruit or enemy
     * reachable.
     */
    private static final WeakHashMap<AbstractRecruitEntity, WeakReference<LivingEntity>> ASSIGNED = new WeakHashMap<>();

    /** Remembers that the squad gave the recruit this enemy; a later assignment replaces it. */
    public static void noteGroupAssignment(AbstractRecruitEntity recruit, LivingEntity enemy) {
        ASSIGNED.put(recruit, new WeakReference<>(enemy));
    }
}
