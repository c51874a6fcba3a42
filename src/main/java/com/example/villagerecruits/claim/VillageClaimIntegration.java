package com.example.villagerecruits.claim;

import com.talhanation.recruits.ClaimEvents;
import com.talhanation.recruits.world.RecruitsClaim;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.ChunkPos;

/**
 * Reads village centers from the Recruits claims: a faction has one center per claim it owns.
 */
public class VillageClaimIntegration {

    /**
     * One center for each Recruits claim the faction owns: the middle of the claim's center
     * chunk at Y 64, as StuckDefenderRescue and VillageFastConquest compute it. Empty when the
     * faction owns no claim or Recruits has no claim manager yet.
     */
    public static List<BlockPos> getCentersForFaction(ServerLevel level, String factionId) {
        List<BlockPos> centers = new ArrayList<>();
        if (factionId == null || ClaimEvents.recruitsClaimManager == null) return centers;
        for (RecruitsClaim claim : ClaimEvents.recruitsClaimManager.getAllClaims()) {
            if (!factionId.equals(claim.getOwnerFactionStringID())) continue;
            ChunkPos c = claim.getCenter();
            if (c == null) continue;
            centers.add(new BlockPos(c.f_45578_ * 16 + 8, 64, c.f_45579_ * 16 + 8));
        }
        return centers;
    }
}
