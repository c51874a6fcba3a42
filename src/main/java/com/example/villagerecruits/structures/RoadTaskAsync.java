package com.example.villagerecruits.structures;

/**
 * Reset when the world unloads; this code gives it no other work.
 */
public final class RoadTaskAsync {

    private RoadTaskAsync() {}

    /** Clears this class's state; it keeps none here. */
    public static void reset() {}
}
