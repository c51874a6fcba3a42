package com.example.villagerecruits.structures.cityplan;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;

/**
 * The layout of one city: its streets and the building plots that face them.
 * {@link CityRoadPlanner} lays the streets and the walks from each plot to its street.
 */
public class CityPlan {

    /** The streets; a plot's {@link Plot#streetIndex} is an index into this list. */
    public final List<RoadSegment> roads = new ArrayList<>();
    /** The building plots. */
    public final List<Plot> plots = new ArrayList<>();

    /** The id and centre of the city are not kept: nothing reads them. */
    public CityPlan(String id, BlockPos center) {
    }

    /**
     * The street the plot faces: the road at the plot's {@link Plot#streetIndex}, or null when the
     * index is outside {@link #roads}.
     */
    public RoadSegment roadOf(Plot plot) {
        if (plot == null || plot.streetIndex < 0 || plot.streetIndex >= roads.size()) return null;
        return roads.get(plot.streetIndex);
    }
}
