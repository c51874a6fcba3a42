package com.example.villagerecruits.events;

import com.example.villagerecruits.config.VRConfig;
import com.example.villagerecruits.entities.ai.FactionTargeting;
import com.example.villagerecruits.faction.VillageFactionManager;
import com.example.villagerecruits.npcgroups.VillageNPCGroupManager;
import com.talhanation.recruits.entities.AbstractRecruitEntity;
import com.talhanation.workers.entities.AbstractWorkerEntity;
import com.talhanation.workers.entities.MinerEntity;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.scores.Team;

/**
 * Pulls village workers to cover while their village is attacked.
 *
 * <p>For every non-attack group with a patrol center, if a confirmed enemy
 * recruit is inside the garrison defense radius, the village's workers
 * (miners excepted) in that radius are sent to hold position at the center
 * at {@link VRConfig#WORKER_EVACUATE_SPEED}. Once no enemy is left, they are
 * switched back to their work state.</p>
 */
public final class WorkerCombatEvacuation {

    /**
     * Static helper; state lives in the static map below.
     */
    private WorkerCombatEvacuation() {}

    /** Worker UUID -> village center it was sent to. */
    private static final Map<UUID, BlockPos> EVACUATING = new HashMap<>();

    /** Follow state used while taking cover. */
    private static final int COVER_STATE = 3;
    /** Follow state restored once the threat is gone. */
    private static final int WORK_STATE = 6;

    /** Runs once every 20 ticks. */
    private static final int TICK_INTERVAL = 20;

    /**
     * Called every server tick; does work only when game time is a multiple of 20, e.g. tick 40
     * runs, tick 41 returns.
     */
    public static void tick(ServerLevel level) {
        if (!VRConfig.COMMON.WORKER_EVACUATE_ENABLED.get()) return;
        long now = level.m_46467_();
        if (now % TICK_INTERVAL != 0L) return;

        double range = VRConfig.COMMON.GARRISON_DEFENSE_RADIUS.get();
        // Squared radius for the sphere checks below, e.g. range 32 gives 1024.
        double range2 = range * range;
        double speed = VRConfig.COMMON.WORKER_EVACUATE_SPEED.get();

        // Workers covered on this pass. Any tracked worker missing from it is released below.
        Set<UUID> stillEvac = new HashSet<>();

        for (VillageNPCGroupManager.NPCGroup g : VillageNPCGroupManager.getAllGroups(level).values()) {
            if (g.isAttackGroup) continue;
            BlockPos center = g.patrolCenter;
            if (center == null) continue;

            // The faction id is the part of the group id before "_center_".
            String factionId = g.groupID.split("_center_")[0];

            // If no member is loaded, this group's workers are not in stillEvac, so any of them
            // tracked earlier are sent back to work.
            AbstractRecruitEntity probe = anyLoadedMember(level, g);
            if (probe == null) continue;               // no loaded member to judge enemies by

            // Need a confirmed enemy recruit (not a worker) within the defense radius.
            AABB box = new AABB(center).m_82400_(range);
            // The box is a cube, so the squared-distance test trims its corners to a true sphere.
            List<AbstractRecruitEntity> enemies = level.m_6443_(
                    AbstractRecruitEntity.class, box,
                    e -> e.m_6084_() && !e.m_213877_()
                            && !(e instanceof AbstractWorkerEntity)
                            && FactionTargeting.isEnemy(probe, e)
                            && center.m_123331_(e.m_20183_()) <= range2);
            if (enemies.isEmpty()) continue;

            List<AbstractWorkerEntity> workers = level.m_6443_(
                    AbstractWorkerEntity.class, box,
                    w -> w.m_6084_() && !w.m_213877_()
                            && !(w instanceof MinerEntity)       // miners are left alone
                            && VillageFactionManager.FAKE_OWNER.equals(w.getOwnerUUID())
                            && onFaction(w, factionId)
                            && center.m_123331_(w.m_20183_()) <= range2);

            for (AbstractWorkerEntity w : workers) {
                driveToCover(w, center, speed);
                // put overwrites. A worker inside two groups' radii keeps the center of the last
                // group processed.
                EVACUATING.put(w.m_20148_(), center);
                stillEvac.add(w.m_20148_());
            }
        }

        // Tracked workers no longer under threat go back to work and leave the
        // tracked set; unloaded ones are just dropped.
        if (!EVACUATING.isEmpty()) {
            var it = EVACUATING.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<UUID, BlockPos> en = it.next();
                if (stillEvac.contains(en.getKey())) continue;   // still under threat
                Entity e = level.m_8791_(en.getKey());
                if (e instanceof AbstractWorkerEntity w) resumeWork(w);
                it.remove();
            }
        }
    }

    /** Sends the worker to hold position at the village center at the given speed. */
    private static void driveToCover(AbstractWorkerEntity w, BlockPos center, double speed) {
        w.moveSpeed = (float) speed;
        // Follow state is set only on change. Hold position and speed are reapplied every pass.
        if (w.getFollowState() != COVER_STATE) w.setFollowState(COVER_STATE);
        w.setHoldPos(center.m_252807_());
    }

    private static void resumeWork(AbstractWorkerEntity w) {
        // Speed goes back to 1.0 whatever it was before the evacuation.
        w.moveSpeed = 1.0f;
        // Switches back only from the cover state, so a state changed elsewhere during the
        // evacuation is kept.
        if (w.getFollowState() == COVER_STATE) w.setFollowState(WORK_STATE);
    }

    private static boolean onFaction(AbstractWorkerEntity w, String factionId) {
        Team t = w.m_5647_();
        // A worker with no team never counts as on the faction.
        return t != null && t.m_5758_().equals(factionId);
    }

    /** Any loaded, living recruit of the group (leader first), used as the
     *  reference for the enemy check. */
    private static AbstractRecruitEntity anyLoadedMember(ServerLevel level,
                                                         VillageNPCGroupManager.NPCGroup g) {
        // The leader is tried first; dead or unloaded entries are skipped.
        if (g.leader != null) {
            Entity e = level.m_8791_(g.leader);
            if (e instanceof AbstractRecruitEntity r && r.m_6084_()) return r;
        }
        for (UUID id : g.members) {
            Entity e = level.m_8791_(id);
            if (e instanceof AbstractRecruitEntity r && r.m_6084_()) return r;
        }
        return null;
    }
}
