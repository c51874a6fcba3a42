package com.example.villagerecruits.structures.cityplan;

import net.minecraft.core.BlockPos;

/**
 * One straight street of a {@link CityPlan}, from {@link #a} to {@link #b}. The planner walks it
 * one cell per step, moving on every axis where the ends differ, and only the ends' x and z steer
 * it. Segments compare by identity, so a plan's {@code roads.indexOf(seg)} finds this very segment.
 */
public class RoadSegment {

    /** Start of the street. */
    public final BlockPos a;
    /** Planned end of the street. */
    public final BlockPos b;
    /** True for a main street (the arms of a cross); false for a side street. */
    public final boolean main;

    public RoadSegment(BlockPos a, BlockPos b, boolean main) {
        this.a = a;
        this.b = b;
        this.main = main;
    }
}
