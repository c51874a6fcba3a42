package com.example.villagerecruits.npcgroups;

/**
 * The spawn queue that forms the village groups; its behaviour is not part of this code.
 */
public final class VillageRecruitGroupQueue {

    private VillageRecruitGroupQueue() {}

    /** Clears the state this class keeps, which here is none. */
    public static void reset() {}
}
