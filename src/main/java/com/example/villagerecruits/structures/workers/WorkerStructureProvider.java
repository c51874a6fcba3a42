package com.example.villagerecruits.structures.workers;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;

/**
 * Buildings chosen for city plots, and where their own road, door and stair columns fall once
 * the building stands at a plot's anchor.
 */
public final class WorkerStructureProvider {

    private WorkerStructureProvider() {}

    /**
     * A building chosen for a plot. Its columns are offsets from the plot's anchor.
     */
    public static final class Chosen {
        /** Columns the building paints as road itself. */
        public final List<BlockPos> roadOffsets;
        /** Columns where a walk may meet the building (its entrances). */
        public final List<BlockPos> connectionOffsets;
        /** Columns of the building's outside stairs. */
        public final List<BlockPos> stairOffsets;

        public Chosen(List<BlockPos> roadOffsets, List<BlockPos> connectionOffsets,
                      List<BlockPos> stairOffsets) {
            this.roadOffsets = roadOffsets;
            this.connectionOffsets = connectionOffsets;
            this.stairOffsets = stairOffsets;
        }
    }

    /**
     * Keys of the columns the building paints as road, in CityRoadPlanner's column key form
     * (x in the high 32 bits, z in the low 32 bits).
     */
    public static Set<Long> roadBlockColumns(BlockPos anchor, Chosen chosen) {
        Set<Long> keys = new HashSet<>();
        for (BlockPos p : absolute(anchor, chosen.roadOffsets))
            keys.add((((long) p.m_123341_()) << 32) ^ (p.m_123343_() & 0xffffffffL));
        return keys;
    }

    /** The building's connection columns, as absolute positions. */
    public static List<BlockPos> connectionColumns(BlockPos anchor, Chosen chosen) {
        return absolute(anchor, chosen.connectionOffsets);
    }

    /** The building's stair columns, as absolute positions. */
    public static List<BlockPos> stairColumns(BlockPos anchor, Chosen chosen) {
        return absolute(anchor, chosen.stairOffsets);
    }

    private static List<BlockPos> absolute(BlockPos anchor, List<BlockPos> offsets) {
        List<BlockPos> out = new ArrayList<>(offsets.size());
        for (BlockPos o : offsets) out.add(anchor.m_7918_(o.m_123341_(), o.m_123342_(), o.m_123343_()));
        return out;
    }
}
