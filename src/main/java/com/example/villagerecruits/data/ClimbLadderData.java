package com.example.villagerecruits.data;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.saveddata.SavedData;

/**
 * Per-level save data of the climb ladders the mod places. This code places none, so it holds
 * nothing yet.
 */
public class ClimbLadderData extends SavedData {

    public static final String NAME = "village_recruits_climb_ladders";

    /** The data of this level, created empty the first time. */
    public static ClimbLadderData get(ServerLevel level) {
        return level.m_8895_().m_164861_(ClimbLadderData::load, ClimbLadderData::new, NAME);
    }

    public static ClimbLadderData load(CompoundTag tag) {
        return new ClimbLadderData();
    }

    /** Removes the ladders that are no longer needed; there are none to remove yet. */
    public void sweep(ServerLevel level) {
    }

    @Override
    public CompoundTag m_7176_(CompoundTag tag) {
        return tag;
    }
}
