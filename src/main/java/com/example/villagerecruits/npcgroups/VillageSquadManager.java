/*
 * Splits each village group's soldier recruits into squads, one per road route from
 * VillagePatrolRoads, and steers them each server tick through tick. Every rebuild interval,
 * rebuildSquads regroups soldiers by their nearest route, picks captains and keeps captains and
 * patrol directions stable across rebuilds. Between rebuilds, coordinate scans for enemies every
 * few ticks, clusters them into zones, and either walks squads along their routes in peace or
 * sends each squad to engage or hold against its nearest zone. All state lives in static maps
 * keyed by group ID, recruit UUID or recruit entity, so tick must run from a single server thread.
 */
package com.example.villagerecruits.npcgroups;

import com.example.villagerecruits.config.VRConfig;
import com.example.villagerecruits.entities.ai.FactionTargeting;
import com.example.villagerecruits.events.RecruitTargetStickiness;
import com.example.villagerecruits.profiler.VRProfiler;
import com.talhanation.recruits.entities.AbstractRecruitEntity;
import com.talhanation.recruits.util.AttackUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.WeakHashMap;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.RangedAttackMob;
import net.minecraft.world.level.levelgen.Heightmap;

public final class VillageSquadManager {

    private VillageSquadManager() {}


    /**
     * Directive codes stored in Squad.directive: idle patrol, holding a rally line, or engaging a
     * zone.
     */
    private static final int IDLE   = 0;
    private static final int HOLD   = 1;
    private static final int ENGAGE = 2;
    /**
     * Squared range of 32 blocks within which a holding ranged recruit fires from the line instead
     * of moving back to the rally point.
     */
    private static final double RANGED_HOLD_RANGE2 = 32.0 * 32.0;
    /**
     * Threat zones are rescanned at most once every 8 game ticks per group, and pruned of dead
     * enemies on the ticks in between.
     */
    private static final long SCAN_PERIOD = 8L;
    /**
     * Squared 48-block radius used to treat a freshly scanned zone as the same fight as an earlier
     * one, both for keeping a combat lead and for remembering that a zone was hot.
     */
    private static final double LEAD_MATCH_DIST2 = 48.0 * 48.0;
    /**
     * Enemies within 16 blocks of an existing zone's centroid join that zone; the comparison uses
     * the squared value.
     */
    private static final double ZONE_CLUSTER     = 16.0;
    /**
     * A captain counts as having reached its road waypoint within 2 blocks horizontally.
     */
    private static final double ARRIVE_DIST2     = 2.0 * 2.0;
    private static final long   PEACE_MOVE_PERIOD = 8L;
    /**
     * moveThrottled re-issues a path at most every 4 ticks, and otherwise after 8 ticks or once
     * the goal has shifted by more than 2 blocks (squared 4).
     */
    private static final long   REPATH_PERIOD    = 8L;
    private static final double REPATH_MOVE_SQR  = 4.0;
    private static final long   REPATH_MIN       = 4L;


    /**
     * The radii are read from config on every call, so config changes apply without a rebuild. For
     * example, a garrison radius of 64 with an engage fraction of 0.5 gives an engage radius of
     * 32.
     */
    private static double garrisonRadius()  { return VRConfig.COMMON.GARRISON_DEFENSE_RADIUS.get(); }
    private static double engageRadius()    { return garrisonRadius() * VRConfig.COMMON.ENGAGE_RADIUS_FRACTION.get(); }
    private static double holdRadius()      { return garrisonRadius() * VRConfig.COMMON.HOLD_RADIUS_FRACTION.get(); }
    private static double chaseLeash()      { return garrisonRadius() * VRConfig.COMMON.CHASE_LEASH_FRACTION.get(); }


    /**
     * Maps each managed recruit's UUID to its squad; it is rebuilt from scratch on each rebuild
     * and backs isManaged and squadZoneOf.
     */
    private static final Map<UUID, Squad> MEMBER_SQUAD = new HashMap<>();
    /**
     * Squads per group ID; only groups that split into at least two squads are present, which is
     * what isManagedGroup reports.
     */
    private static final Map<String, List<Squad>> GROUP_SQUADS = new HashMap<>();
    /**
     * Per-group combat state (scan timer, zones, leads, hot centroids), created lazily in
     * coordinate and trimmed to managed groups on rebuild.
     */
    private static final Map<String, VillageCombat> COMBAT = new HashMap<>();
    /**
     * Captain UUID per squad index from the previous rebuild, so the same recruit stays captain
     * while it remains in that squad.
     */
    private static final Map<String, Map<Integer, UUID>> LAST_CAPTAINS = new HashMap<>();

    /**
     * Keyed weakly by entity, so entries for unloaded or discarded recruits can be collected
     * without explicit removal.
     */
    private static final WeakHashMap<AbstractRecruitEntity, Repath> REPATHS = new WeakHashMap<>();
    private static final WeakHashMap<AbstractRecruitEntity, String> DEBUG_LAST = new WeakHashMap<>();
    public static boolean debugEnabled = false;
    /**
     * Set once debugEnabled has been taken from config or toggled by hand, so a manual toggle is
     * not overwritten by the config value on the next tick.
     */
    private static boolean debugInit = false;
    private static long accScanNs, accPeaceNs, accCombatNs;

    /**
     * Flips debug output and forgets the last label per recruit, so every recruit reports its
     * current action again right after the switch.
     */
    public static boolean toggleDebug() {
        debugInit = true;
        debugEnabled = !debugEnabled;
        DEBUG_LAST.clear();
        return debugEnabled;
    }

    /**
     * Per-recruit throttle state for moveThrottled: the time a re-path is next due, the earliest
     * time one is allowed, and the last goal sent.
     */
    private static final class Repath { long nextGameTime; long minNextGameTime; double tx, ty, tz; }


    public static boolean isManaged(UUID uuid) {
        return uuid != null && MEMBER_SQUAD.containsKey(uuid);
    }

    public static boolean isManagedGroup(VillageNPCGroupManager.NPCGroup group) {
        return group != null && group.groupID != null && GROUP_SQUADS.containsKey(group.groupID);
    }

    public static BlockPos squadZoneOf(UUID uuid) {
        Squad s = MEMBER_SQUAD.get(uuid);
        return s == null ? null : s.zone;
    }


    /**
     * Call once per server tick per level. Rebuilds run on ticks that are multiples of the
     * configured interval; coordination runs every tick for groups with two or more squads. With
     * squads disabled in config, all squad maps are emptied once and nothing else runs.
     */
    public static void tick(ServerLevel level) {
        if (!VRConfig.COMMON.SQUADS_ENABLED.get()) {
            if (!GROUP_SQUADS.isEmpty()) clearAll();
            return;
        }
        if (!debugInit) { debugEnabled = VRConfig.COMMON.SQUAD_DEBUG.get(); debugInit = true; }
        long now = level.m_46467_();
        Map<String, VillageNPCGroupManager.NPCGroup> groups = VillageNPCGroupManager.getAllGroups(level);

        final boolean prof = VRProfiler.isEnabled();
        // The per-phase timers are reset each tick and summed over all groups before being
        // recorded once below.
        accScanNs = 0L; accPeaceNs = 0L; accCombatNs = 0L;

        long interval = VRConfig.COMMON.SQUAD_REBUILD_INTERVAL.get();
        if (now % interval == 0) {
            long t0 = prof ? System.nanoTime() : 0L;
            rebuildSquads(level, groups, now);
            if (prof) VRProfiler.record("VillageSquadManager.rebuild", System.nanoTime() - t0);
        }

        for (VillageNPCGroupManager.NPCGroup g : groups.values()) {
            List<Squad> squads = GROUP_SQUADS.get(g.groupID);
            if (squads == null || squads.size() < 2) continue;
            coordinate(level, g, squads, now, prof);
        }

        if (prof) {
            VRProfiler.record("VillageSquadManager.scan", accScanNs);
            VRProfiler.record("VillageSquadManager.peace", accPeaceNs);
            VRProfiler.record("VillageSquadManager.combat", accCombatNs);
        }
    }


    private static void clearAll() {
        MEMBER_SQUAD.clear();
        GROUP_SQUADS.clear();
        COMBAT.clear();
        LAST_CAPTAINS.clear();
        LAST_PATROL_DIR.clear();
    }

    /**
     * Patrol direction per squad index per group, carried across rebuilds because every rebuild
     * creates new Squad objects that start with direction 1.
     */
    private static final Map<String, Map<Integer, Integer>> LAST_PATROL_DIR = new HashMap<>();

    private static void rebuildSquads(ServerLevel level, Map<String, VillageNPCGroupManager.NPCGroup> groups, long now) {
        // Remember each squad's patrol direction so it survives the rebuild.
        for (Map.Entry<String, List<Squad>> e : GROUP_SQUADS.entrySet()) {
            // Snapshot taken before the maps are cleared. The retainAll that follows keeps only
            // groups that had squads before this rebuild; entries for groups that no longer split
            // are dropped at the end.
            Map<Integer, Integer> d = new HashMap<>();
            for (Squad s : e.getValue()) d.put(s.index, s.pathDir);
            LAST_PATROL_DIR.put(e.getKey(), d);
        }
        LAST_PATROL_DIR.keySet().retainAll(GROUP_SQUADS.keySet());
        MEMBER_SQUAD.clear();
        GROUP_SQUADS.clear();
        for (VillageNPCGroupManager.NPCGroup g : groups.values()) {
            // Attack groups, groups without a patrol center and groups without an ID never get
            // squads; their members drop out of MEMBER_SQUAD and so stop being managed.
            if (g.isAttackGroup || g.patrolCenter == null || g.groupID == null) continue;
            List<AbstractRecruitEntity> soldiers = new ArrayList<>();
            for (UUID id : g.members) {
                Entity e = level.m_8791_(id);
                if (!(e instanceof AbstractRecruitEntity r)) continue;
                if (!r.m_6084_() || r.m_213877_()) continue;
                // Recruits flagged as attackers or as taking part in an attack, and non-soldier
                // recruits, are left out of squads.
                if (r.getPersistentData().m_128471_("VR_Attacker")) continue;
                if (r.getPersistentData().m_128471_("VR_InAttack")) continue;
                if (VillageNPCGroupManager.isNonSoldierRecruit(r)) continue;
                soldiers.add(r);
            }
            int n = soldiers.size();
            if (n < VRConfig.COMMON.SQUAD_MIN_SOLDIERS_TO_SPLIT.get()) continue;
            List<Squad> squads = buildSquads(level, g, soldiers);
            // A group whose roads yield fewer than two routes, or that has too few soldiers, is
            // not managed at all rather than run as a single squad.
            if (squads.size() < 2) continue;
            GROUP_SQUADS.put(g.groupID, squads);
            for (Squad s : squads) for (UUID m : s.members) MEMBER_SQUAD.put(m, s);
        }
        COMBAT.keySet().retainAll(GROUP_SQUADS.keySet());
        LAST_CAPTAINS.keySet().retainAll(GROUP_SQUADS.keySet());
        LAST_PATROL_DIR.keySet().retainAll(GROUP_SQUADS.keySet());
    }

    /**
     * Builds up to one squad per leaf route, capped by the soldier count, and returns an empty
     * list when fewer than two squads would result. Routes beyond the squad count wrap round: with
     * 5 routes and 3 soldiers, squads 0, 1 and 2 take routes 0, 1 and 2, then squads 0 and 1 also
     * take routes 3 and 4. A squad's zone is the last point of its first route, falling back to
     * the village center.
     */
    private static List<Squad> buildSquads(ServerLevel level, VillageNPCGroupManager.NPCGroup g,
                                           List<AbstractRecruitEntity> soldiers) {
        BlockPos center = g.patrolCenter;
        List<List<BlockPos>> routes = VillagePatrolRoads.leafRoutes(level, center);
        if (routes.size() < 2) return new ArrayList<>();
        int nSoldiers = soldiers.size();
        int groupCount = Math.min(routes.size(), nSoldiers);
        if (groupCount < 2) return new ArrayList<>();

        List<Squad> squads = new ArrayList<>(groupCount);
        for (int i = 0; i < groupCount; i++) {
            Squad s = new Squad();
            s.groupID = g.groupID;
            s.index = i;
            s.patrolPath = new ArrayList<>();
            s.zone = center;
            s.center = center;
            squads.add(s);
        }
        for (int r = 0; r < routes.size(); r++) {
            Squad s = squads.get(r % groupCount);
            List<BlockPos> route = routes.get(r);
            s.patrolPath.addAll(route);
            if (r < groupCount && !route.isEmpty()) s.zone = route.get(route.size() - 1);
        }
        // Each soldier joins the squad whose patrol path has a point nearest to it horizontally;
        // ties keep the earlier squad.
        for (AbstractRecruitEntity r : soldiers) {
            Squad best = squads.get(0);
            double bd = Double.MAX_VALUE;
            for (Squad s : squads) {
                double d = nearestPathDist2(s, r.m_20185_(), r.m_20189_());
                if (d < bd) { bd = d; best = s; }
            }
            best.members.add(r.m_20148_());
        }
        // The group leader always ends up in squad 0, even if the nearest-path pass put it
        // elsewhere.
        UUID leader = g.leader;
        if (leader != null) {
            for (Squad s : squads) s.members.remove(leader);
            squads.get(0).members.add(leader);
        }
        // Give every empty squad one soldier from the largest squad.
        for (Squad s : squads) {
            if (!s.members.isEmpty()) continue;
            Squad big = null;
            // Only squads with more than one member donate, so filling an empty squad never
            // empties another; the leader is never moved, and the donor gives its member nearest
            // the empty squad's path.
            for (Squad o : squads) if (o != s && o.members.size() > 1
                    && (big == null || o.members.size() > big.members.size())) big = o;
            if (big == null) continue;
            UUID moved = nearestMemberToPath(level, big, s, leader);
            if (moved != null) { big.members.remove(moved); s.members.add(moved); }
        }
        // Captain choice: the leader for squad 0, else last rebuild's captain for this index if
        // still a member, else the member nearest the squad's own path, else any member. A squad
        // left empty gets a null captain.
        Map<Integer, UUID> prev = LAST_CAPTAINS.getOrDefault(g.groupID, new HashMap<>());
        Map<Integer, UUID> now = new HashMap<>();
        for (Squad s : squads) {
            UUID cap = null;
            if (s.index == 0 && leader != null && s.members.contains(leader)) {
                cap = leader;
            } else {
                UUID last = prev.get(s.index);
                if (last != null && s.members.contains(last)) cap = last;
                else cap = nearestMemberToPath(level, s, s, null);
            }
            if (cap == null && !s.members.isEmpty()) cap = s.members.iterator().next();
            s.captain = cap;
            now.put(s.index, cap);
        }
        LAST_CAPTAINS.put(g.groupID, now);

        // Restores each squad's saved patrol direction, keeping only the valid values 1 and -1,
        // then starts the walk at the path point nearest the acting captain, so it continues near
        // where the captain stands instead of jumping back to the first waypoint.
        Map<Integer, Integer> prevDir = LAST_PATROL_DIR.getOrDefault(g.groupID, Collections.emptyMap());
        for (Squad s : squads) {
            Integer d = prevDir.get(s.index);
            if (d != null && (d == 1 || d == -1)) s.pathDir = d;
            AbstractRecruitEntity cap = actingCaptain(level, s);
            if (cap != null && s.patrolPath != null && !s.patrolPath.isEmpty())
                s.pathIdx = nearestPathIndex(s.patrolPath, cap.m_20185_(), cap.m_20189_());
        }
        return squads;
    }

    /**
     * Index of the path point nearest to (x, z) horizontally; returns 0 for an empty path, and the
     * earliest index on ties.
     */
    private static int nearestPathIndex(List<BlockPos> path, double x, double z) {
        int best = 0;
        double bd = Double.MAX_VALUE;
        for (int i = 0; i < path.size(); i++) {
            double d = horizDist2(path.get(i), x, z);
            if (d < bd) { bd = d; best = i; }
        }
        return best;
    }

    /**
     * Smallest squared horizontal distance from (x, z) to any point of the squad's path, or to its
     * zone when the path is empty.
     */
    private static double nearestPathDist2(Squad s, double x, double z) {
        List<BlockPos> path = s.patrolPath;
        if (path == null || path.isEmpty()) return horizDist2(s.zone, x, z);
        double bd = Double.MAX_VALUE;
        for (BlockPos p : path) {
            double d = horizDist2(p, x, z);
            if (d < bd) bd = d;
        }
        return bd;
    }

    /**
     * Finds the member of from that is nearest to toward's patrol path, skipping exclude and any
     * member not loaded as a recruit; returns null if none qualifies. Passing the same squad for
     * both picks that squad's own member nearest its own path.
     */
    private static UUID nearestMemberToPath(ServerLevel level, Squad from, Squad toward, UUID exclude) {
        UUID best = null;
        double bd = Double.MAX_VALUE;
        for (UUID id : from.members) {
            if (id.equals(exclude)) continue;
            Entity e = level.m_8791_(id);
            if (!(e instanceof AbstractRecruitEntity r)) continue;
            double d = nearestPathDist2(toward, r.m_20185_(), r.m_20189_());
            if (d < bd) { bd = d; best = id; }
        }
        return best;
    }


    // Without threats the squads patrol; otherwise each squad engages or holds the nearest threat zone.
    private static void coordinate(ServerLevel level, VillageNPCGroupManager.NPCGroup g, List<Squad> squads,
                                   long now, boolean prof) {
        long tScan = prof ? System.nanoTime() : 0L;
        // The scan result is cached in VillageCombat and reused for up to SCAN_PERIOD ticks;
        // pruning still runs every tick so dead or removed enemies drop out at once.
        VillageCombat vc = COMBAT.computeIfAbsent(g.groupID, k -> new VillageCombat());
        if (now >= vc.nextScan) {
            vc.nextScan = now + SCAN_PERIOD;
            vc.zones = scanThreatZones(level, g, squads, vc, now);
        }
        pruneZones(vc.zones);
        List<Zone> zones = vc.zones;
        if (prof) accScanNs += System.nanoTime() - tScan;

        if (zones.isEmpty()) {
            long tPeace = prof ? System.nanoTime() : 0L;
            vc.leads.clear();
            // Peace movement is spread over ticks by group: a group acts only when the tick number
            // modulo 8 equals its ID hash modulo 8. For example, a hash of -3 gives floorMod 5, so
            // that group moves on ticks 5, 13, 21 and so on.
            if (now % PEACE_MOVE_PERIOD == Math.floorMod(g.groupID.hashCode(), PEACE_MOVE_PERIOD)) {
                for (Squad s : squads) {
                    s.directive = IDLE;
                    s.assignedZone = null;
                    peacePatrol(level, g, s, now);
                }
            }
            if (prof) accPeaceNs += System.nanoTime() - tPeace;
            // A shared target that is no longer alive is cleared along with its finder, and the
            // group stays flagged in combat only while a shared target remains.
            if (g.sharedTarget != null && (!g.sharedTarget.m_6084_() || g.sharedTarget.m_213877_())) {
                g.sharedTarget = null;
                g.targetFinder = null;
            }
            g.inCombat = (g.sharedTarget != null);
            return;
        }

        g.inCombat = true;
        long tCombat = prof ? System.nanoTime() : 0L;

        // Each squad is assigned the zone whose centroid is nearest its captain, or its first
        // loaded member, or its zone anchor; several squads can share one zone and some zones may
        // get none.
        Map<Zone, List<Squad>> byZone = new HashMap<>();
        for (Squad s : squads) {
            BlockPos sp = squadPos(level, s);
            Zone best = null;
            double bd = Double.MAX_VALUE;
            for (Zone z : zones) {
                double d = z.dist2(sp.m_123341_(), sp.m_123343_());
                if (d < bd) { bd = d; best = z; }
            }
            s.assignedZone = best;
            byZone.computeIfAbsent(best, k -> new ArrayList<>()).add(s);
        }

        // With hold bait off, every zone with squads is engaged; with it on, a zone is engaged
        // only when an enemy is inside the engage radius, when it was hot last time and an enemy
        // is still inside the hold radius, or when an assigned member has recently been hit.
        // Otherwise its squads hold a line on the hold radius.
        boolean bait = VRConfig.COMMON.HOLD_BAIT_ENABLED.get() && g.patrolCenter != null;
        double engageR = engageRadius();
        double holdR = holdRadius();

        List<double[]> newHot = new ArrayList<>();
        for (Zone z : zones) {
            List<Squad> assigned = byZone.get(z);
            if (assigned == null || assigned.isEmpty()) continue;

            boolean hot;
            if (!bait) {
                hot = true;
            } else {
                // This is a true distance in blocks, not squared, so it compares directly with the
                // two radii.
                double minD = zoneMinDistFromCenter(g.patrolCenter, z);
                boolean withinEngage = minD <= engageR;
                hot = withinEngage
                      || (wasHot(vc, z) && minD <= holdR)
                      || takingFire(level, assigned, z);
            }

            if (hot) {
                newHot.add(new double[]{z.cx, z.cz});
                AbstractRecruitEntity lead = resolveCombatLead(level, vc, z, assigned);
                for (Squad s : assigned) { s.directive = ENGAGE; engage(level, s, z, lead, now); }
            } else {
                BlockPos rally = rallyPoint(level, g.patrolCenter, z, holdR);
                for (Squad s : assigned) { s.directive = HOLD; hold(level, s, z, rally, now); }
            }
        }
        // The hot centroids replace last tick's list, and leads are kept only for zones still
        // present. Zone keys match by object identity, so leads from an earlier scan survive only
        // through the distance match in resolveCombatLead.
        vc.hotCentroids = newHot;
        vc.leads.keySet().retainAll(zones);
        if (prof) accCombatNs += System.nanoTime() - tCombat;
    }

    /**
     * Keeps one lead per zone across rescans. Because rescans create new Zone objects, a stored
     * lead for any zone within 48 blocks of this one is accepted if it is still alive and belongs
     * to an assigned squad. Otherwise a random live member of the assigned squads is chosen using
     * the first candidate's random source, and the zone's lead is removed when no one is alive.
     */
    private static AbstractRecruitEntity resolveCombatLead(ServerLevel level, VillageCombat vc, Zone z,
                                                           List<Squad> assigned) {
        UUID prev = vc.leads.get(z);
        if (prev == null) {
            for (Map.Entry<Zone, UUID> e : vc.leads.entrySet()) {
                if (e.getKey().dist2(z.cx, z.cz) <= LEAD_MATCH_DIST2) { prev = e.getValue(); break; }
            }
        }
        if (prev != null) {
            for (Squad s : assigned) {
                if (!s.members.contains(prev)) continue;
                Entity e = level.m_8791_(prev);
                if (e instanceof AbstractRecruitEntity r && r.m_6084_() && !r.m_213877_()) {
                    vc.leads.put(z, prev);
                    return r;
                }
            }
        }
        List<AbstractRecruitEntity> alive = new ArrayList<>();
        for (Squad s : assigned) for (UUID id : s.members) {
            Entity e = level.m_8791_(id);
            if (e instanceof AbstractRecruitEntity r && r.m_6084_() && !r.m_213877_()) alive.add(r);
        }
        if (alive.isEmpty()) { vc.leads.remove(z); return null; }
        AbstractRecruitEntity pick = alive.get(alive.get(0).m_217043_().m_188503_(alive.size()));
        vc.leads.put(z, pick.m_20148_());
        return pick;
    }

    /**
     * Collects enemies from the group's shared target and from each squad member's current target,
     * keyed by UUID so a target shared by several recruits is counted once. Targets beyond the
     * chase leash from the patrol center are dropped: the shared target is cleared and a member's
     * own target is reset. A group with no patrol center has no leash, and a group with no loaded
     * member yields no zones.
     */
    private static List<Zone> scanThreatZones(ServerLevel level, VillageNPCGroupManager.NPCGroup g,
                                              List<Squad> squads, VillageCombat vc, long now) {
        BlockPos c = g.patrolCenter;
        AbstractRecruitEntity probe = anyLoadedMember(level, g);
        if (probe == null) return new ArrayList<>();
        // Compared with squared horizontal distances, so the leash is squared once here.
        double leash2 = chaseLeash() * chaseLeash();
        Map<UUID, LivingEntity> found = new LinkedHashMap<>();
        LivingEntity shared = g.sharedTarget;
        if (shared != null && shared.m_6084_() && !shared.m_213877_()
                && FactionTargeting.isEnemy(probe, shared)) {
            if (c == null || horizDist2(c, shared.m_20185_(), shared.m_20189_()) <= leash2) {
                found.put(shared.m_20148_(), shared);
            } else {
                g.sharedTarget = null;
                g.targetFinder = null;
            }
        }
        for (Squad s : squads) for (UUID id : s.members) {
            Entity e = level.m_8791_(id);
            if (!(e instanceof AbstractRecruitEntity r) || !r.m_6084_() || r.m_213877_()) continue;
            LivingEntity t = r.m_5448_();
            if (t == null || !t.m_6084_() || t.m_213877_()) continue;
            if (!FactionTargeting.isEnemy(r, t)) continue;
            if (c == null || horizDist2(c, t.m_20185_(), t.m_20189_()) <= leash2) found.put(t.m_20148_(), t);
            else r.m_6710_(null);
        }
        if (found.isEmpty()) return new ArrayList<>();

        // Cluster the found enemies into zones around their centroid.
        List<Zone> zones = new ArrayList<>();
        // Clustering is greedy in insertion order, with the shared target first. Each enemy joins
        // the nearest zone if that zone's centroid is within 16 blocks, and the centroid is
        // recomputed after every addition, so the order of enemies can change the grouping.
        final double cluster2 = ZONE_CLUSTER * ZONE_CLUSTER;
        for (LivingEntity e : found.values()) {
            Zone best = null;
            double bd = Double.MAX_VALUE;
            for (Zone z : zones) {
                double d = z.dist2(e.m_20185_(), e.m_20189_());
                if (d < bd) { bd = d; best = z; }
            }
            if (best != null && bd <= cluster2) best.add(e);
            else { Zone z = new Zone(); z.add(e); zones.add(z); }
        }
        return zones;
    }

    /**
     * Removes dead or removed enemies from each zone in place, drops zones left empty and
     * re-centers the rest.
     */
    private static void pruneZones(List<Zone> zones) {
        Iterator<Zone> it = zones.iterator();
        while (it.hasNext()) {
            Zone z = it.next();
            z.enemies.removeIf(e -> e == null || !e.m_6084_() || e.m_213877_() || e.m_21224_());
            if (z.enemies.isEmpty()) it.remove(); else z.recompute();
        }
    }


    /**
     * Per member: pick the nearest enemy in the zone, preferring the nearest ranged enemy for
     * ranged recruits, but keep the recruit's own hostile target when its squared distance is at
     * most twice that of the zone enemy. For example, a zone enemy 10 blocks away (100) and an own
     * target 14 blocks away (196) keeps the own target, because 100 is at least 98. Ranged
     * recruits then keep their distance, melee recruits strike within 3 blocks or chase, and
     * members with no enemy follow the lead or march on the zone centroid.
     */
    private static void engage(ServerLevel level, Squad s, Zone z, AbstractRecruitEntity lead, long now) {
        for (UUID id : s.members) {
            Entity e = level.m_8791_(id);
            if (!(e instanceof AbstractRecruitEntity r) || !r.m_6084_()) continue;
            if (r.getShouldRest()) r.setShouldRest(false);
            LivingEntity enemy = nearestEnemy(r, z);
            if (RangedCombat.enabled() && RangedCombat.isRanged(r)) {
                LivingEntity rangedFoe = nearestRangedEnemy(r, z);
                if (rangedFoe != null) enemy = rangedFoe;
            }
            LivingEntity own = r.m_5448_();
            if (own != null && own != enemy && own.m_6084_()
                    && FactionTargeting.isEnemy(r, own)
                    && (enemy == null || r.m_20280_(enemy) >= r.m_20280_(own) * 0.5)) {
                enemy = own;
            }
            if (enemy != null) {
                RecruitTargetStickiness.noteGroupAssignment(r, enemy);
                if (r.m_5448_() != enemy) r.m_6710_(enemy);
            }
            if (enemy != null && RangedCombat.enabled() && RangedCombat.isRanged(r)) {
                debugMove(level, r, s.center, "RANGED su " + enemyName(enemy));
                RangedCombat.keepDistance(r, enemy, now);
            } else if (enemy != null) {
                double d = r.m_20275_(enemy.m_20185_(), enemy.m_20186_(), enemy.m_20189_());
                // 9.0 is squared, so melee starts within 3 blocks; entering melee forgets the
                // chase record for this recruit.
                if (d < 9.0) {
                    CHASES.remove(r);
                    debugMove(level, r, s.center, "MISCHIA su " + enemyName(enemy));
                    meleeStrike(r, enemy, now);
                } else {
                    // An enemy that doesn't get closer within the give-up time is banned for a while.
                    Chase ch = CHASES.computeIfAbsent(r, k -> new Chase());
                    final long giveup = VRConfig.COMMON.CHASE_GIVEUP_TICKS.get();
                    // While an enemy is banned for this recruit, the recruit walks back to the
                    // squad center, or to the zone centroid at its own height when there is no
                    // center, instead of chasing.
                    if (enemy.m_20148_().equals(ch.banned) && now < ch.banUntil) {
                        BlockPos back = s.center != null ? s.center : new BlockPos((int) z.cx, r.m_20183_().m_123342_(), (int) z.cz);
                        debugMove(level, r, s.center, "RINUNCIA (" + enemyName(enemy) + " irraggiungibile) -> rientro");
                        moveThrottled(r, back.m_123341_() + 0.5, r.m_20186_(), back.m_123343_() + 0.5, now, 1.15D);
                    } else {
                    // Progress counts only when the squared distance drops by more than 1 below
                    // the best so far. If none happens for longer than the give-up time, the enemy
                    // is banned for twice that time. For example, with a give-up time of 100
                    // ticks, an enemy not approached since tick 1000 is banned at tick 1101 until
                    // tick 1301.
                    if (!enemy.m_20148_().equals(ch.target)) {
                        ch.target = enemy.m_20148_();
                        ch.since = now;
                        ch.bestDist2 = d;
                    } else if (d < ch.bestDist2 - 1.0) {
                        ch.bestDist2 = d;
                        ch.since = now;
                    } else if (now - ch.since > giveup) {
                        ch.banned = enemy.m_20148_();
                        ch.banUntil = now + giveup * 2L;
                        ch.target = null;
                        if (r.m_5448_() == enemy) r.m_6710_(null);
                        BlockPos back = s.center != null ? s.center : new BlockPos((int) z.cx, r.m_20183_().m_123342_(), (int) z.cz);
                        debugMove(level, r, s.center, "RINUNCIA (" + enemyName(enemy) + " irraggiungibile) -> rientro");
                        moveThrottled(r, back.m_123341_() + 0.5, r.m_20186_(), back.m_123343_() + 0.5, now, 1.15D);
                        continue;
                    }
                    debugMove(level, r, s.center, "CARICA su " + enemyName(enemy));
                    moveThrottled(r, enemy.m_20185_(), enemy.m_20186_(), enemy.m_20189_(), now, 1.2D);
                    }
                }
            } else if (lead != null && r != lead) {
                debugMove(level, r, s.center, "SEGUE il capo");
                moveThrottled(r, lead.m_20185_(), lead.m_20186_(), lead.m_20189_(), now, 1.25D);
            } else {
                debugMove(level, r, s.center, "MARCIA sulla zona di minaccia");
                moveThrottled(r, z.cx, r.m_20186_(), z.cz, now, 1.2D);
            }
        }
    }

    private static LivingEntity nearestEnemy(AbstractRecruitEntity r, Zone z) {
        LivingEntity best = null;
        double bd = Double.MAX_VALUE;
        for (LivingEntity e : z.enemies) {
            if (e == null || !e.m_6084_()) continue;
            double d = r.m_20280_(e);
            if (d < bd) { bd = d; best = e; }
        }
        return best;
    }

    private static LivingEntity nearestRangedEnemy(AbstractRecruitEntity r, Zone z) {
        LivingEntity best = null;
        double bd = Double.MAX_VALUE;
        for (LivingEntity e : z.enemies) {
            if (e == null || !e.m_6084_() || !isRangedEnemy(e)) continue;
            double d = r.m_20280_(e);
            if (d < bd) { bd = d; best = e; }
        }
        return best;
    }

    private static boolean isRangedEnemy(LivingEntity e) {
        if (e instanceof AbstractRecruitEntity er) return RangedCombat.isRanged(er);
        return e instanceof RangedAttackMob;
    }

    /**
     * Returns the distance in blocks from the block center of center to the nearest enemy, or
     * Double.MAX_VALUE when there is no center or no enemy.
     */
    private static double zoneMinDistFromCenter(BlockPos center, Zone z) {
        if (center == null) return Double.MAX_VALUE;
        double best = Double.MAX_VALUE;
        for (LivingEntity e : z.enemies) {
            if (e == null) continue;
            double d = horizDist2(center, e.m_20185_(), e.m_20189_());
            if (d < best) best = d;
        }
        return best == Double.MAX_VALUE ? Double.MAX_VALUE : Math.sqrt(best);
    }

    /**
     * Gives hysteresis: a zone whose centroid lies within 48 blocks of a zone that was hot on the
     * last coordinated tick stays hot out to the hold radius instead of only the engage radius.
     */
    private static boolean wasHot(VillageCombat vc, Zone z) {
        for (double[] c : vc.hotCentroids) {
            double dx = c[0] - z.cx;
            double dz = c[1] - z.cz;
            if (dx * dx + dz * dz <= LEAD_MATCH_DIST2) return true;
        }
        return false;
    }

    /**
     * True when any live assigned member was hit within the last 100 of its own ticks by a live
     * attacker that is in this zone or counts as its enemy.
     */
    private static boolean takingFire(ServerLevel level, List<Squad> assigned, Zone z) {
        for (Squad s : assigned) for (UUID id : s.members) {
            Entity e = level.m_8791_(id);
            if (!(e instanceof AbstractRecruitEntity r) || !r.m_6084_()) continue;
            LivingEntity attacker = r.m_21188_();
            if (attacker != null && attacker.m_6084_() && r.f_19797_ - r.m_21213_() <= 100
                    && (z.enemies.contains(attacker) || FactionTargeting.isEnemy(r, attacker))) {
                return true;
            }
        }
        return false;
    }

    // Point on the hold radius along the line from the village center toward the zone.
    private static BlockPos rallyPoint(ServerLevel level, BlockPos center, Zone z, double holdR) {
        // Worked example: center (0, 0) gives origin (0.5, 0.5); a zone at (30.5, 40.5) gives dx
        // 30, dz 40, length 50; with hold radius 20 the point is (floor(12.5), floor(16.5)) = (12,
        // 16). A zone right on the center returns the center itself to avoid dividing by zero.
        double ox = center.m_123341_() + 0.5;
        double oz = center.m_123343_() + 0.5;
        double dx = z.cx - ox;
        double dz = z.cz - oz;
        double len = Math.sqrt(dx * dx + dz * dz);
        if (len < 0.001) return center;
        int rx = (int) Math.floor(ox + dx / len * holdR);
        int rz = (int) Math.floor(oz + dz / len * holdR);
        int ry = VillagePatrolRoads.surfaceY(level, rx, rz);
        // surfaceY signals failure with Integer.MIN_VALUE, in which case the center's height is
        // used.
        if (ry == Integer.MIN_VALUE) ry = center.m_123342_();
        return new BlockPos(rx, ry, rz);
    }

    /**
     * Holding members fire on the nearest zone enemy when ranged and within 32 blocks, strike when
     * melee and within 3 blocks, and otherwise return to the rally point. A member within 3 blocks
     * of the rally point waits there facing the zone centroid, turning only while its navigation
     * is idle.
     */
    private static void hold(ServerLevel level, Squad s, Zone z, BlockPos rally, long now) {
        for (UUID id : s.members) {
            Entity e = level.m_8791_(id);
            if (!(e instanceof AbstractRecruitEntity r) || !r.m_6084_()) continue;
            if (r.getShouldRest()) r.setShouldRest(false);
            LivingEntity enemy = nearestEnemy(r, z);
            if (enemy != null) {
                double d = r.m_20275_(enemy.m_20185_(), enemy.m_20186_(), enemy.m_20189_());
                if (RangedCombat.enabled() && RangedCombat.isRanged(r)) {
                    if (d <= RANGED_HOLD_RANGE2) {
                        RecruitTargetStickiness.noteGroupAssignment(r, enemy);
                        if (r.m_5448_() != enemy) r.m_6710_(enemy);
                        debugMove(level, r, s.center, "TIRA dalla linea su " + enemyName(enemy));
                        RangedCombat.keepDistance(r, enemy, now);
                        continue;
                    }
                } else if (d < 9.0) {
                    debugMove(level, r, s.center, "DIFENDE la linea su " + enemyName(enemy));
                    meleeStrike(r, enemy, now);
                    continue;
                }
            }
            double dr = horizDist2(rally, r.m_20185_(), r.m_20189_());
            if (dr > 9.0) {
                debugMove(level, r, s.center, "TIENE la linea (raduno)");
                moveThrottled(r, rally.m_123341_() + 0.5, rally.m_123342_(), rally.m_123343_() + 0.5, now, 1.15D);
                continue;
            }
            debugMove(level, r, s.center, "IN attesa (esca)");
            if (r.m_21573_().m_26571_()) r.m_21563_().m_24946_(z.cx, r.m_20188_(), z.cz);
        }
    }

    /**
     * Sends each recruit's action label to chat only when it changes, and only to players whose
     * nearest managed village center is this squad's center. The label is recorded even when there
     * is no center, so it is not retried every tick.
     */
    private static void debugMove(ServerLevel level, AbstractRecruitEntity r, BlockPos squadCenter, String label) {
        if (!debugEnabled) return;
        String prev = DEBUG_LAST.get(r);
        if (label.equals(prev)) return;
        DEBUG_LAST.put(r, label);
        if (squadCenter == null) return;
        String name = r.m_7755_().getString();
        Component msg = Component.m_237113_(
                "" + ChatFormatting.DARK_GRAY + "[VR squad] "
                        + ChatFormatting.YELLOW + name + ChatFormatting.GRAY
                        + " -> " + ChatFormatting.AQUA + label);
        for (ServerPlayer p : level.m_6907_()) {
            if (!isNearestVillage(level, p, squadCenter)) continue;
            p.m_213846_(msg);
        }
    }
    private static String enemyName(LivingEntity e) {
        return e == null ? "?" : e.m_7755_().getString();
    }

    /**
     * Only groups that currently have squads take part, so a player near an unmanaged village
     * hears from the nearest managed one instead.
     */
    private static boolean isNearestVillage(ServerLevel level, ServerPlayer p, BlockPos squadCenter) {
        BlockPos pp = p.m_20183_();
        BlockPos nearest = null;
        double bd = Double.MAX_VALUE;
        for (VillageNPCGroupManager.NPCGroup g : VillageNPCGroupManager.getAllGroups(level).values()) {
            if (g.patrolCenter == null || !GROUP_SQUADS.containsKey(g.groupID)) continue;
            double d = g.patrolCenter.m_123331_(pp);
            if (d < bd) { bd = d; nearest = g.patrolCenter; }
        }
        return nearest != null && nearest.equals(squadCenter);
    }

    /**
     * Members with a live hostile target fight it regardless of patrol: ranged recruits keep
     * distance, melee recruits charge from 3 blocks or more and strike when closer. Other members
     * follow the captain once they are more than 6 blocks away (squared 36), re-pathing when idle
     * or every 20th of their own ticks. The acting captain itself walks the route.
     */
    private static void peacePatrol(ServerLevel level, VillageNPCGroupManager.NPCGroup g, Squad s, long now) {
        AbstractRecruitEntity captain = actingCaptain(level, s);
        for (UUID id : s.members) {
            Entity e = level.m_8791_(id);
            if (!(e instanceof AbstractRecruitEntity r) || !r.m_6084_()) continue;
            if (r.getShouldRest()) r.setShouldRest(false);
            LivingEntity tgt = r.m_5448_();
            if (tgt != null && tgt.m_6084_() && FactionTargeting.isEnemy(r, tgt)) {
                RecruitTargetStickiness.noteGroupAssignment(r, tgt);
                if (RangedCombat.enabled() && RangedCombat.isRanged(r)) {
                    debugMove(level, r, s.center, "RANGED su " + enemyName(tgt) + " (pace)");
                    RangedCombat.keepDistance(r, tgt, now);
                } else if (r.m_20280_(tgt) >= 9.0) {
                    debugMove(level, r, s.center, "INGAGGIA " + enemyName(tgt) + " (pace)");
                    moveThrottled(r, tgt.m_20185_(), tgt.m_20186_(), tgt.m_20189_(), now, 1.2D);
                } else {
                    debugMove(level, r, s.center, "MISCHIA su " + enemyName(tgt) + " (pace)");
                    meleeStrike(r, tgt, now);
                }
                continue;
            }
            if (captain != null && r != captain) {
                // Don't follow a captain that has fallen or is stuck below the surface.
                if (StuckRecoveryManager.isFallen(captain.m_20148_())) continue;
                if (captain.m_20186_() < r.m_20186_()
                        - VRConfig.COMMON.STUCK_BELOW_SURFACE.get()) continue;
                double d = r.m_20280_(captain);
                if (d > 36.0 && (r.m_21573_().m_26571_() || r.f_19797_ % 20 == 0)) {
                    debugMove(level, r, s.center, "SEGUE il capitano (pattuglia)");
                    moveThrottled(r, captain.m_20185_(), captain.m_20186_(), captain.m_20189_(), now, 1.15D);
                }
                continue;
            }
            // Reached by the acting captain, and also by every member when the squad has no loaded
            // captain at all.
            captainRoutePatrol(level, s, r, now);
        }
    }

    // Walks the captain back and forth along the squad's patrol path.
    private static void captainRoutePatrol(ServerLevel level, Squad s, AbstractRecruitEntity cap, long now) {
        List<BlockPos> path = s.patrolPath;
        if (path == null || path.isEmpty()) { ringFallback(level, s, cap, now); return; }
        boolean timedOut = now >= s.patrolPickAt;
        if (s.roadTarget != null && !timedOut) {
            double d2 = horizDist2(s.roadTarget, cap.m_20185_(), cap.m_20189_());
            if (d2 > ARRIVE_DIST2) {
                if (cap.m_21573_().m_26571_() && now >= s.roadRepathAt) {
                    int ty = VillagePatrolRoads.surfaceY(level, s.roadTarget.m_123341_(), s.roadTarget.m_123343_());
                    if (ty != Integer.MIN_VALUE)
                        cap.m_21573_().m_26519_(s.roadTarget.m_123341_() + 0.5, ty, s.roadTarget.m_123343_() + 0.5, 1.0);
                    s.roadRepathAt = now + 10;
                }
                return;
            }
        }
        BlockPos chosen = null;
        int chosenY = 0;
        // Tries at most one full path length of steps for a point with a known surface height; if
        // none has one, it waits 40 ticks before trying again.
        for (int tries = 0; tries < path.size(); tries++) {
            s.pathIdx += s.pathDir;
            if (s.pathIdx >= path.size()) { s.pathIdx = Math.max(0, path.size() - 2); s.pathDir = -1; }
            else if (s.pathIdx < 0) { s.pathIdx = Math.min(path.size() - 1, 1); s.pathDir = 1; }
            BlockPos p = path.get(s.pathIdx);
            int ty = VillagePatrolRoads.surfaceY(level, p.m_123341_(), p.m_123343_());
            if (ty != Integer.MIN_VALUE) { chosen = p; chosenY = ty; break; }
        }
        if (chosen == null) { s.patrolPickAt = now + 40; return; }
        cap.m_21573_().m_26519_(chosen.m_123341_() + 0.5, chosenY, chosen.m_123343_() + 0.5, 1.0);
        debugMove(level, cap, s.center, "PATTUGLIA waypoint #" + s.pathIdx
                + " (" + chosen.m_123341_() + "," + chosen.m_123343_() + ") dir" + s.pathDir);
        s.roadTarget = chosen;
        s.patrolPickAt = now + 200;
    }

    /**
     * Used when a squad has no patrol path: the captain wanders to a random point within 0.6 of
     * the configured zone radius around the squad's zone, picking anew when idle or after 60 to
     * 119 ticks.
     */
    private static void ringFallback(ServerLevel level, Squad s, AbstractRecruitEntity cap, long now) {
        double zoneR = VRConfig.COMMON.SQUAD_ZONE_RADIUS.get() * 0.6;
        if (now >= s.nextPatrolPick || cap.m_21573_().m_26571_()) {
            double ang = cap.m_217043_().m_188500_() * Math.PI * 2.0;
            double dist = cap.m_217043_().m_188500_() * zoneR;
            int tx = s.zone.m_123341_() + (int) Math.round(Math.cos(ang) * dist);
            int tz = s.zone.m_123343_() + (int) Math.round(Math.sin(ang) * dist);
            int ty = level.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, tx, tz);
            cap.m_21573_().m_26519_(tx + 0.5, ty, tz + 0.5, 1.0);
            debugMove(level, cap, s.center, "VAGA attorno all'ancora (" + tx + "," + tz + ")");
            s.nextPatrolPick = now + 60 + cap.m_217043_().m_188503_(60);
        }
    }

    /**
     * Turns toward the enemy, attacks once within the squared attack reach and stops moving,
     * otherwise closes in. Dropping the throttle entry lets the next move be issued at once.
     */
    private static void meleeStrike(AbstractRecruitEntity r, LivingEntity enemy, long now) {
        r.m_21563_().m_24960_(enemy, 30.0F, 30.0F);
        double d = r.m_20275_(enemy.m_20185_(), enemy.m_20186_(), enemy.m_20189_());
        double reachSqr = AttackUtil.getAttackReachSqr(r);
        if (d <= reachSqr) {
            AttackUtil.performAttack(r, enemy);
            REPATHS.remove(r);
            r.m_21573_().m_26573_();
        } else {
            moveThrottled(r, enemy.m_20185_(), enemy.m_20186_(), enemy.m_20189_(), now, 1.2D);
        }
    }

    // Limits how often a recruit's navigation is re-issued.
    private static void moveThrottled(AbstractRecruitEntity r, double x, double y, double z, long now, double speed) {
        // Never re-issues within 4 ticks of the last path. After that it re-paths when 8 ticks
        // have passed, when the goal moved more than 2 blocks, or when navigation is idle; a new
        // recruit's zeroed state lets the first call through.
        Repath rp = REPATHS.computeIfAbsent(r, k -> new Repath());
        if (now < rp.minNextGameTime) return;
        double movedSqr = (x - rp.tx) * (x - rp.tx) + (y - rp.ty) * (y - rp.ty) + (z - rp.tz) * (z - rp.tz);
        if (now >= rp.nextGameTime || movedSqr > REPATH_MOVE_SQR || r.m_21573_().m_26571_()) {
            r.m_21573_().m_26519_(x, y, z, speed);
            rp.nextGameTime = now + REPATH_PERIOD;
            rp.minNextGameTime = now + REPATH_MIN;
            rp.tx = x;
            rp.ty = y;
            rp.tz = z;
        }
    }

    /**
     * Prefers the group leader, then any loaded live member; the result is only used as the
     * viewpoint for enemy checks.
     */
    private static AbstractRecruitEntity anyLoadedMember(ServerLevel level, VillageNPCGroupManager.NPCGroup g) {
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

    /**
     * Returns the captain if loaded and alive, else the first such member in set order, which can
     * change between calls.
     */
    private static AbstractRecruitEntity actingCaptain(ServerLevel level, Squad s) {
        if (s.captain != null) {
            Entity e = level.m_8791_(s.captain);
            if (e instanceof AbstractRecruitEntity r && r.m_6084_()) return r;
        }
        for (UUID id : s.members) {
            Entity e = level.m_8791_(id);
            if (e instanceof AbstractRecruitEntity r && r.m_6084_()) return r;
        }
        return null;
    }

    /**
     * Same fallback order as actingCaptain, but yields a block position and ends at the squad's
     * zone anchor, so it never returns null once a squad is built.
     */
    private static BlockPos squadPos(ServerLevel level, Squad s) {
        if (s.captain != null) {
            Entity e = level.m_8791_(s.captain);
            if (e instanceof AbstractRecruitEntity r && r.m_6084_()) return r.m_20183_();
        }
        for (UUID id : s.members) {
            Entity e = level.m_8791_(id);
            if (e instanceof AbstractRecruitEntity r && r.m_6084_()) return r.m_20183_();
        }
        return s.zone;
    }

    private static double horizDist2(BlockPos a, double x, double z) {
        double dx = (a.m_123341_() + 0.5) - x;
        double dz = (a.m_123343_() + 0.5) - z;
        return dx * dx + dz * dz;
    }


    /**
     * Squad state, recreated on every rebuild. center is the village patrol center, zone the far
     * end of the squad's first route, and patrolPath all of its routes joined. pathDir is 1 or -1,
     * and the timing fields are game ticks for the next waypoint pick, road re-path and wander
     * pick.
     */
    public static final class Squad {
        String groupID;
        int index;
        UUID captain;
        BlockPos center;
        BlockPos zone;
        List<BlockPos> patrolPath;
        int pathIdx = 0;
        int pathDir = 1;
        final Set<UUID> members = new HashSet<>();
        int directive = IDLE;
        Zone assignedZone;
        BlockPos roadTarget = null;
        long patrolPickAt = 0L;
        long roadRepathAt = 0L;
        long nextPatrolPick = 0L;
    }

    /**
     * A cluster of enemies with its horizontal centroid. Zones use identity equality, so they work
     * as map keys only for the same scan.
     */
    private static final class Zone {
        final List<LivingEntity> enemies = new ArrayList<>();
        double cx, cz;

        void add(LivingEntity e) { enemies.add(e); recompute(); }

        void recompute() {
            if (enemies.isEmpty()) return;
            double sx = 0.0, sz = 0.0;
            for (LivingEntity e : enemies) { sx += e.m_20185_(); sz += e.m_20189_(); }
            cx = sx / enemies.size();
            cz = sz / enemies.size();
        }

        double dist2(double x, double z) {
            double dx = cx - x;
            double dz = cz - z;
            return dx * dx + dz * dz;
        }
    }

    /**
     * Per-group combat memory: next scan time, current zones, a lead per zone and the centroids of
     * zones that were hot on the last coordinated tick.
     */
    private static final class VillageCombat {
        long nextScan = 0L;
        List<Zone> zones = new ArrayList<>();
        final Map<Zone, UUID> leads = new HashMap<>();
        List<double[]> hotCentroids = new ArrayList<>();
    }

    /**
     * Per-recruit chase progress: the target being chased, when the best distance last improved,
     * that squared distance, and an enemy banned until banUntil.
     */
    private static final class Chase {
        UUID target;
        long since;
        double bestDist2;
        UUID banned;
        long banUntil;
    }

    private static final WeakHashMap<AbstractRecruitEntity, Chase> CHASES = new WeakHashMap<>();
}
