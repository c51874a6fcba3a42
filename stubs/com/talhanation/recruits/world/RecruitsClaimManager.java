// Stand-in for Recruits: the server's claims.
package com.talhanation.recruits.world;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.server.level.ServerLevel;

/** Holds the claims of the server. */
public class RecruitsClaimManager {
    private final List<RecruitsClaim> claims = new ArrayList<>();

    public List<RecruitsClaim> getAllClaims() {
        return claims;
    }

    /** Adds the claim, or leaves it in place if it is already held. */
    public void addOrUpdateClaim(RecruitsClaim claim) {
        if (!claims.contains(claim)) claims.add(claim);
    }

    /** Ends the claim's siege. */
    public void removeActiveSiege(RecruitsClaim claim) {
        claim.isUnderSiege = false;
    }

    /** Recruits sends the claims to every client here; the stand-in host has no clients to send to. */
    public void broadcastClaimsToAll(ServerLevel level) {
    }
}
