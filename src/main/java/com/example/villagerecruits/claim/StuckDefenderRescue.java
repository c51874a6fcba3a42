/*
 * Listens for SiegeEvent.Tick and, when the config option is on, moves defenders of the claim
 * owner that make no progress against enemy attackers next to one of them. Each tick first gathers
 * the enemy combatants in the claim, and stops if there are none. Every defender, taken from the
 * nearby garrison and from owner-team recruits in the claim, gets a State in STATES that holds its
 * last health and an unreachable counter. Being hurt, seeing the nearest attacker or having a path
 * to it resets the counter. Otherwise the counter grows until the configured timeout triggers a
 * teleport and a call to m_6710_. reset() drops all counters.
 */
package com.example.villagerecruits.claim;

import com.example.villagerecruits.config.VRConfig;
import com.example.villagerecruits.faction.VillageFactionManager;
import com.example.villagerecruits.npcgroups.VillageNPCGroupManager;
import com.example.villagerecruits.util.VRSpawn;
import com.example.villagerecruits.util.VRTeleport;
import com.talhanation.recruits.FactionEvents;
import com.talhanation.recruits.SiegeEvent;
import com.talhanation.recruits.entities.AbstractRecruitEntity;
import com.talhanation.recruits.util.ClaimUtil;
import com.talhanation.recruits.world.RecruitsClaim;
import com.talhanation.recruits.world.RecruitsDiplomacyManager;
import com.talhanation.recruits.world.RecruitsFactionManager;
import com.talhanation.workers.entities.AbstractWorkerEntity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.WeakHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.pathfinder.Path;
import net.minecraft.world.scores.Team;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Durante un assedio teletrasporta vicino al nemico i difensori che per troppo tempo non
 * vengono colpiti, non vedono il nemico piu' vicino e non riescono a raggiungerlo.
 */
@Mod.EventBusSubscriber(modid = "village_recruits", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class StuckDefenderRescue {
    /** Tick aggiunti al contatore di irraggiungibilita' a ogni valutazione. */
    private static final int SAMPLE_INTERVAL = 100;

    /**
     * Radius in blocks around the claim centre for the garrison search. VillageFastConquest uses
     * it too.
     */
    static final double GARRISON_RADIUS = 64.0;

    /**
     * Only static members; never instantiated.
     */
    private StuckDefenderRescue() {}

    /**
     * lastHealth is the health seen at the previous evaluation; unreachableTicks grows by
     * SAMPLE_INTERVAL for each failed evaluation.
     */
    private static final class State {
        float lastHealth;
        int unreachableTicks;
    }
    /**
     * Weak keys let the garbage collector drop entries for defenders that are no longer referenced
     * elsewhere, with no explicit removal.
     */
    private static final WeakHashMap<AbstractRecruitEntity, State> STATES = new WeakHashMap<>();

    /**
     * Afterwards, each defender starts again with a fresh health baseline and a zero count.
     */
    public static void reset() {
        STATES.clear();
    }

    @SubscribeEvent
    public static void onSiegeTick(SiegeEvent.Tick event) {
        if (!VRConfig.COMMON.SIEGE_STUCK_DEFENDER_RESCUE.get()) return;
        RecruitsClaim claim = event.getClaim();
        ServerLevel level = event.getLevel();
        if (claim == null || level == null) return;
        String ownerId = claim.getOwnerFactionStringID();
        if (ownerId == null) return;

        // Senza attaccanti nemici dentro il claim non c'e' niente da fare.
        List<LivingEntity> attackers = attackersInClaim(level, claim, ownerId);
        if (attackers.isEmpty()) return;

        // The counter grows per evaluation, not per elapsed tick: with a timeout of 250, the third
        // failed evaluation in a row (100, 200, 300) triggers the teleport.
        int timeout = VRConfig.COMMON.SIEGE_STUCK_DEFENDER_TIMEOUT.get();
        for (AbstractRecruitEntity defender : defenders(level, claim, ownerId)) {
            evaluate(level, defender, attackers, timeout);
        }
    }

    private static void evaluate(ServerLevel level, AbstractRecruitEntity defender,
                                 List<LivingEntity> attackers, int timeout) {
        State st = STATES.get(defender);
        // A new State takes the current health as its baseline, so the first evaluation never
        // counts as hurt.
        if (st == null) {
            st = new State();
            st.lastHealth = defender.m_21223_();
            STATES.put(defender, st);
        }

        // Un calo di salute dall'ultima valutazione vale come "sta combattendo".
        boolean hurt = defender.m_21223_() < st.lastHealth - 0.01f;
        // The baseline is updated on every evaluation, so healing raises it and only a drop since
        // the previous evaluation counts; the 0.01 margin ignores a drop from 20.0 to 19.995.
        st.lastHealth = defender.m_21223_();
        // The same attacker is used for the sight check, the path check and the teleport.
        LivingEntity nearest = nearest(defender, attackers);
        if (nearest == null) return;

        // Colpito, con il nemico in vista o raggiungibile: il contatore riparte da zero.
        if (hurt || defender.m_142582_(nearest) || canPathTo(defender, nearest)) {
            st.unreachableTicks = 0;
            return;
        }
        // Reached only when all three checks fail; the path search comes last in that condition,
        // so it is skipped whenever a cheaper check succeeds.
        st.unreachableTicks += SAMPLE_INTERVAL;
        if (st.unreachableTicks < timeout) return;
        // Removing the State before teleporting makes the next evaluation start from a new
        // baseline and a zero count.
        STATES.remove(defender);
        teleportToEnemy(level, defender, nearest);
    }

    private static void teleportToEnemy(ServerLevel level, AbstractRecruitEntity defender,
                                        LivingEntity enemy) {
        // Punto casuale a circa 2 blocchi dal nemico.
        BlockPos spot = VRSpawn.deploySpotAround(level, enemy.m_20183_(), 2.0,
                level.f_46441_.m_188500_() * Math.PI * 2);
        // The +0.5 offsets put the defender in the middle of the block chosen by deploySpotAround,
        // at radius 2.0 and a random angle in radians.
        VRTeleport.hardTeleport(level, defender, spot.m_123341_() + 0.5, spot.m_123342_(), spot.m_123343_() + 0.5);
        defender.m_6710_(enemy);
        if (VillageFactionManager.DEBUG) {
            System.out.println("[VR STUCK-DEFENDER] " + defender.m_6302_() + " irraggiungibile → teleport su "
                    + enemy.m_6302_() + " @ " + spot);
        }
    }

    /** Vero se la navigazione trova un percorso che raggiunge davvero il nemico. */
    private static boolean canPathTo(AbstractRecruitEntity defender, LivingEntity enemy) {
        // A null path counts as unreachable; otherwise the result is m_77403_ on the path.
        Path path = defender.m_21573_().m_6570_(enemy, 0);
        return path != null && path.m_77403_();
    }

    private static LivingEntity nearest(LivingEntity from, List<LivingEntity> candidates) {
        // Linear scan keeping the smallest m_20280_ value; ties keep the earlier candidate, and an
        // empty list gives null.
        LivingEntity best = null;
        double bestSq = Double.MAX_VALUE;
        for (LivingEntity e : candidates) {
            double d = from.m_20280_(e);
            if (d < bestSq) {
                bestSq = d;
                best = e;
            }
        }
        return best;
    }

    /** Combattenti di fazioni nemiche del proprietario presenti nel claim. */
    private static List<LivingEntity> attackersInClaim(ServerLevel level, RecruitsClaim claim, String ownerId) {
        // Empty when either manager is missing, which makes onSiegeTick stop early. Only
        // combatants whose team names a registered faction other than the owner, with relation
        // ENEMY, are kept; allies, neutrals and entities without a team are left out.
        List<LivingEntity> out = new ArrayList<>();
        RecruitsFactionManager factions = FactionEvents.recruitsFactionManager;
        RecruitsDiplomacyManager diplo = FactionEvents.recruitsDiplomacyManager;
        if (factions == null || diplo == null) return out;
        for (LivingEntity e : ClaimUtil.getLivingEntitiesInClaim(level, claim, LivingEntity::m_6084_)) {
            if (!isCombatant(e)) continue;
            // Giocatori in creativa o spettatori non contano.
            if (e instanceof Player p && (p.m_7500_() || p.m_5833_())) continue;
            Team team = e.m_5647_();
            if (team == null) continue;
            String teamName = team.m_5758_();
            if (teamName.equals(ownerId)) continue;
            if (factions.getFactionByStringID(teamName) == null) continue;
            if (diplo.getRelation(teamName, ownerId) != RecruitsDiplomacyManager.DiplomacyStatus.ENEMY) continue;
            out.add(e);
        }
        return out;
    }

    /** Difensori del proprietario: membri della guarnigione vicina e recruit della fazione nel claim. */
    private static List<AbstractRecruitEntity> defenders(ServerLevel level, RecruitsClaim claim, String ownerId) {
        List<AbstractRecruitEntity> out = new ArrayList<>();
        // Holds UUIDs, so a garrison member that is also an owner-team recruit in the claim is
        // listed only once.
        Set<UUID> seen = new HashSet<>();
        ChunkPos center = claim.getCenter();
        if (center != null) {
            // The middle block of the centre chunk at height 64: chunk (3, -2) gives (56, 64,
            // -24).
            BlockPos centerPos = new BlockPos(center.f_45578_ * 16 + 8, 64, center.f_45579_ * 16 + 8);
            VillageNPCGroupManager.NPCGroup garrison = VillageNPCGroupManager.findVillageGroupNear(level, ownerId, centerPos, GARRISON_RADIUS);
            if (garrison != null) {
                for (UUID id : garrison.members) {
                    // Members are looked up by UUID, and ids that do not resolve to a recruit in
                    // this level are skipped; garrison members get no team or isCombatant check.
                    if (level.m_8791_(id) instanceof AbstractRecruitEntity r) {
                        if (isDefending(r) && seen.add(id)) out.add(r);
                    }
                }
            }
        }
        // Anche i recruit del proprietario nel claim che non fanno parte della guarnigione.
        for (LivingEntity e : ClaimUtil.getLivingEntitiesInClaim(level, claim, LivingEntity::m_6084_)) {
            if (!(e instanceof AbstractRecruitEntity r) || !isCombatant(e)) continue;
            Team team = r.m_5647_();
            if (team == null || !ownerId.equals(team.m_5758_())) continue;
            if (isDefending(r) && seen.add(r.m_20148_())) out.add(r);
        }
        return out;
    }

    private static boolean isCombatant(LivingEntity e) {
        // Workers are excluded even though they are recruits; any player counts.
        return (e instanceof AbstractRecruitEntity && !(e instanceof AbstractWorkerEntity)) || e instanceof Player;
    }

    private static boolean isDefending(AbstractRecruitEntity r) {
        // m_6084_ must be true, m_213877_ false, the VR_Attacker persistent flag absent, and
        // VillageNPCGroupManager must not mark the recruit as a non-soldier.
        return r.m_6084_()
                && !r.m_213877_()
                && !r.getPersistentData().m_128471_("VR_Attacker")
                && !VillageNPCGroupManager.isNonSoldierRecruit(r);
    }
}
