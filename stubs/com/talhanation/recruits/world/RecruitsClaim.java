// Stand-in for Recruits: a claim of chunks owned by a faction, which other factions may besiege.
package com.talhanation.recruits.world;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.ChunkPos;

/** Chunks held by a faction, with the parties of a siege. */
public class RecruitsClaim {
    private final String name;
    private RecruitsFaction ownerFaction;
    private final List<ChunkPos> claimedChunks = new ArrayList<>();
    private ChunkPos center;
    public boolean isAdmin;
    public boolean isUnderSiege;
    public List<RecruitsFaction> attackingParties = new ArrayList<>();
    public List<RecruitsFaction> defendingParties = new ArrayList<>();

    public RecruitsClaim(String name, RecruitsFaction ownerFaction) {
        this.name = name;
        this.ownerFaction = ownerFaction;
    }

    public String getName() {
        return name;
    }

    public RecruitsFaction getOwnerFaction() {
        return ownerFaction;
    }

    /** The owner's string id, or null without an owner. */
    public String getOwnerFactionStringID() {
        return ownerFaction == null ? null : ownerFaction.getStringID();
    }

    public List<ChunkPos> getClaimedChunks() {
        return claimedChunks;
    }

    /** Adds a chunk; the first chunk added becomes the center unless one is set. */
    public void addChunk(ChunkPos chunk) {
        if (!containsChunk(chunk.f_45578_, chunk.f_45579_)) claimedChunks.add(chunk);
        if (center == null) center = chunk;
    }

    /** True if the chunk at these chunk coordinates is one of the claim's. */
    public boolean containsChunk(int chunkX, int chunkZ) {
        for (ChunkPos c : claimedChunks) {
            if (c.f_45578_ == chunkX && c.f_45579_ == chunkZ) return true;
        }
        return false;
    }

    public ChunkPos getCenter() {
        return center;
    }

    /** Adds the faction to the party list unless a faction with its id is already in it. */
    public void addParty(List<RecruitsFaction> party, RecruitsFaction faction) {
        for (RecruitsFaction f : party) {
            if (f.getStringID().equals(faction.getStringID())) return;
        }
        party.add(faction);
    }

    /** The siege succeeded: the first attacking party owns the claim and the siege ends. */
    public void setSiegeSuccess(ServerLevel level) {
        if (!attackingParties.isEmpty()) ownerFaction = attackingParties.get(0);
        attackingParties.clear();
        defendingParties.clear();
        isUnderSiege = false;
    }
}
