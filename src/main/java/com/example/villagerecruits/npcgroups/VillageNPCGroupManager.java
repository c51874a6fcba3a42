package com.example.villagerecruits.npcgroups;

import com.talhanation.recruits.entities.AbstractRecruitEntity;
import com.talhanation.workers.entities.AbstractWorkerEntity;

import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.WeakHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;

/**
 * The village NPC groups of each level, by group id. A village garrison's id is
 * "&lt;factionId&gt;_center_&lt;n&gt;". Groups are formed by the spawn queue, which is not in this
 * code: the host or a test puts them into the map of {@link #getAllGroups}.
 */
public final class VillageNPCGroupManager {

    private VillageNPCGroupManager() {}

    /** Weak keys, so an unloaded level and its groups can be collected. */
    private static final WeakHashMap<ServerLevel, Map<String, NPCGroup>> GROUPS = new WeakHashMap<>();

    /** A group of recruits: a village garrison (patrolling its center) or an attack group. */
    public static final class NPCGroup {
        public String groupID;
        public Set<UUID> members = new HashSet<>();
        public UUID leader;
        public boolean isAttackGroup;
        public BlockPos patrolCenter;
        /** Target shared by the whole group, null when there is none. */
        public LivingEntity sharedTarget;
        /** Member that found the shared target. */
        public UUID targetFinder;
        public boolean inCombat;

        public NPCGroup(String groupID) {
            this.groupID = groupID;
        }
    }

    /** The level's live map of groups by id (changes to it change the level's groups). */
    public static Map<String, NPCGroup> getAllGroups(ServerLevel level) {
        return GROUPS.computeIfAbsent(level, k -> new LinkedHashMap<>());
    }

    /**
     * The faction's non-attack group whose patrol center is nearest pos within radius, or null.
     * Distance is horizontal: callers pass a claim center at a fixed Y of 64.
     */
    public static NPCGroup findVillageGroupNear(ServerLevel level, String factionId, BlockPos pos, double radius) {
        NPCGroup best = null;
        double bd = radius * radius;
        for (NPCGroup g : getAllGroups(level).values()) {
            if (g.isAttackGroup || g.patrolCenter == null || g.groupID == null) continue;
            if (!g.groupID.split("_center_")[0].equals(factionId)) continue;
            double dx = g.patrolCenter.m_123341_() - pos.m_123341_();
            double dz = g.patrolCenter.m_123343_() - pos.m_123343_();
            double d = dx * dx + dz * dz;
            if (d <= bd) { bd = d; best = g; }
        }
        return best;
    }

    /**
     * Drops the members that are no longer in the level or are dead (and the leader with them),
     * and returns how many stay.
     */
    public static int pruneAndCountMembers(ServerLevel level, NPCGroup group) {
        for (Iterator<UUID> it = group.members.iterator(); it.hasNext(); ) {
            UUID id = it.next();
            Entity e = level.m_8791_(id);
            boolean gone = e == null || !e.m_6084_() || e.m_213877_()
                    || (e instanceof LivingEntity le && le.m_21224_());
            if (!gone) continue;
            it.remove();
            if (id.equals(group.leader)) group.leader = null;
        }
        return group.members.size();
    }

    /** Recruits that do not fight: the workers. */
    public static boolean isNonSoldierRecruit(AbstractRecruitEntity recruit) {
        return recruit instanceof AbstractWorkerEntity;
    }

    /** Forgets the level's groups. */
    public static void reset(ServerLevel level) {
        Map<String, NPCGroup> groups = GROUPS.remove(level);
        if (groups != null) groups.clear();
    }
}
