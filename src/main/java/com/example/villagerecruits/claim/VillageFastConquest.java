/*
 * Checks every claim on each call to tick and hands an undefended one straight to an enemy
 * faction. tryConquer counts owner and allied combatants against enemy combatants inside the
 * claim. It requires zero defenders, at least the configured number of attackers and no living
 * garrison member near the claim centre. It then records the old owner, makes the first enemy
 * faction seen the only attacking party, marks the siege successful, removes the active siege and
 * broadcasts the claims.
 */
package com.example.villagerecruits.claim;

import com.example.villagerecruits.config.VRConfig;
import com.example.villagerecruits.faction.VillageFactionManager;
import com.example.villagerecruits.npcgroups.VillageNPCGroupManager;
import com.talhanation.recruits.ClaimEvents;
import com.talhanation.recruits.FactionEvents;
import com.talhanation.recruits.entities.AbstractRecruitEntity;
import com.talhanation.recruits.util.ClaimUtil;
import com.talhanation.recruits.world.RecruitsClaim;
import com.talhanation.recruits.world.RecruitsDiplomacyManager;
import com.talhanation.recruits.world.RecruitsFaction;
import com.talhanation.recruits.world.RecruitsFactionManager;
import com.talhanation.workers.entities.AbstractWorkerEntity;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.scores.Team;

/**
 * Conquista immediata di un claim indifeso: nessun combattente del proprietario o alleato
 * nel claim, nessun membro vivo della guarnigione e abbastanza attaccanti nemici.
 */
public class VillageFastConquest {

    public static void tick(ServerLevel level) {
        // Does nothing while the option is off or any of the three managers is missing.
        if (!VRConfig.COMMON.FAST_CONQUEST_ENABLED.get()) return;
        if (ClaimEvents.recruitsClaimManager == null) return;
        RecruitsFactionManager factions = FactionEvents.recruitsFactionManager;
        RecruitsDiplomacyManager diplo = FactionEvents.recruitsDiplomacyManager;
        if (factions == null || diplo == null) return;

        int minAttackers = VRConfig.COMMON.FAST_CONQUEST_MIN_ATTACKERS.get();

        // Iterates a copy, so changes that tryConquer makes through the claim manager do not touch
        // the collection being looped over.
        for (RecruitsClaim claim : new ArrayList<>(ClaimEvents.recruitsClaimManager.getAllClaims())) {
            tryConquer(level, claim, factions, diplo, minAttackers);
        }
    }

    private static void tryConquer(ServerLevel level, RecruitsClaim claim,
                                   RecruitsFactionManager factions, RecruitsDiplomacyManager diplo,
                                   int minAttackers) {
        // Admin claims and claims without an owner faction are never conquered here.
        if (claim == null || claim.isAdmin) return;
        if (claim.getOwnerFaction() == null) return;
        String ownerId = claim.getOwnerFactionStringID();
        if (ownerId == null) return;

        // Conta i combattenti del proprietario/alleati e quelli nemici presenti nel claim.
        int defenders = 0;
        int attackers = 0;
        RecruitsFaction attackerFaction = null;

        List<LivingEntity> entities = ClaimUtil.getLivingEntitiesInClaim(level, claim, LivingEntity::m_6084_);
        for (LivingEntity e : entities) {
            boolean isCombatant = (e instanceof AbstractRecruitEntity && !(e instanceof AbstractWorkerEntity))
                    || e instanceof Player;
            if (!isCombatant) continue;
            Team team = e.m_5647_();
            if (team == null) continue;
            String teamName = team.m_5758_();
            // Only combatants whose team names a registered faction count; a faction that is
            // neither the owner, an ally nor an enemy adds to neither total.
            RecruitsFaction faction = factions.getFactionByStringID(teamName);
            if (faction == null) continue;

            if (teamName.equals(ownerId)) {
                defenders++;
            } else {
                RecruitsDiplomacyManager.DiplomacyStatus rel = diplo.getRelation(teamName, ownerId);
                if (rel == RecruitsDiplomacyManager.DiplomacyStatus.ALLY) {
                    defenders++;
                } else if (rel == RecruitsDiplomacyManager.DiplomacyStatus.ENEMY) {
                    attackers++;
                    // When several enemy factions are present, the first one in entity-list order
                    // becomes the winner.
                    if (attackerFaction == null) attackerFaction = faction;
                }
            }
        }

        // Basta un difensore presente per impedire la conquista.
        if (defenders > 0) return;
        // Soglia minima di attaccanti.
        if (attackers < minAttackers || attackerFaction == null) return;
        // The threshold above is inclusive: with minAttackers 3, two enemies return and three
        // proceed; with minAttackers 0, the null check still stops a claim that holds no enemy.
        if (attackerFaction.getStringID().equals(ownerId)) return;

        ChunkPos center = claim.getCenter();
        if (center == null) return;

        // Guarnigione del villaggio con membri ancora vivi: niente conquista.
        BlockPos centerPos = new BlockPos(center.f_45578_ * 16 + 8, 64, center.f_45579_ * 16 + 8);
        // Same centre point and GARRISON_RADIUS as StuckDefenderRescue, so both classes look up
        // the same garrison; any member counted by pruneAndCountMembers blocks the conquest.
        VillageNPCGroupManager.NPCGroup garrison = VillageNPCGroupManager.findVillageGroupNear(
                level, ownerId, centerPos, StuckDefenderRescue.GARRISON_RADIUS);
        if (garrison != null && VillageNPCGroupManager.pruneAndCountMembers(level, garrison) > 0) return;

        // Assegna la vittoria alla fazione attaccante e chiude l'assedio attivo.
        claim.attackingParties.clear();
        // Both party lists are emptied before attackerFaction is added, which leaves it as the
        // only party when setSiegeSuccess runs.
        claim.defendingParties.clear();
        claim.addParty(claim.attackingParties, attackerFaction);
        // The previous owner id is stored under the centre chunk before the siege is resolved.
        VillageClaimConquestHandler.recordOldOwner(center, ownerId);
        if (VillageFactionManager.DEBUG) {
            System.out.println("[VR FAST-CONQUEST] Claim indifeso " + ownerId + " @ " + center
                    + " conquistato da " + attackerFaction.getStringID() + " (attaccanti=" + attackers + ")");
        }
        claim.setSiegeSuccess(level);
        // The active siege is removed and the claims are broadcast only after the success call.
        ClaimEvents.recruitsClaimManager.removeActiveSiege(claim);
        ClaimEvents.recruitsClaimManager.broadcastClaimsToAll(level);
    }

}
