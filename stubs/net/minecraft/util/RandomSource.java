// Stand-in for Minecraft 1.20.1: a source of random numbers backed by java.util.Random.
package net.minecraft.util;

import java.util.Random;

public class RandomSource {
    private final Random random;

    private RandomSource(Random random) { this.random = random; }

    public static RandomSource create() { return new RandomSource(new Random()); }
    public static RandomSource create(long seed) { return new RandomSource(new Random(seed)); }

    public double m_188500_() { return random.nextDouble(); }
    public int m_188503_(int bound) { return random.nextInt(bound); }
}
