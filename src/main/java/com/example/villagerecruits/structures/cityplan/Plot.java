package com.example.villagerecruits.structures.cityplan;

import net.minecraft.core.BlockPos;

/**
 * A building plot of a {@link CityPlan}. Its walk runs from {@link #roadConnect} on the street
 * toward {@link #anchor}.
 */
public class Plot {

    /** Centre of the plot, where the building stands; its column offsets are taken from here. */
    public final BlockPos anchor;
    /** The point on the street where the plot's walk starts. */
    public final BlockPos roadConnect;
    /** Width of the plot, in blocks. */
    public final int width;
    /** Depth of the plot, in blocks. */
    public final int depth;
    /** Index of the plot's street in {@link CityPlan#roads}. */
    public final int streetIndex;

    public Plot(BlockPos anchor, BlockPos roadConnect, int width, int depth, int streetIndex) {
        this.anchor = anchor;
        this.roadConnect = roadConnect;
        this.width = width;
        this.depth = depth;
        this.streetIndex = streetIndex;
    }
}
