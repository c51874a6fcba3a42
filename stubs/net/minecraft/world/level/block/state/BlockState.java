// Stand-in for Minecraft 1.20.1: a block with values for its properties; states are interned per block.
package net.minecraft.world.level.block.state;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.properties.Property;

public class BlockState {
    private final Block block;
    private final Map<Property<?>, Comparable<?>> values;

    private BlockState(Block block, Map<Property<?>, Comparable<?>> values) { this.block = block; this.values = values; }

    /** The state of the block with these property values (the one object for them). */
    public static BlockState of(Block block, Map<Property<?>, Comparable<?>> values) {
        return ((BlockBehaviour) block).states.computeIfAbsent(Map.copyOf(values), v -> new BlockState(block, v));
    }

    public Block m_60734_() { return block; }
    public boolean m_60713_(Block b) { return block == b; }
    public boolean m_60795_() { return block == Blocks.f_50016_; }

    public <T extends Comparable<T>> T m_61143_(Property<T> p) {
        if (!values.containsKey(p)) throw new IllegalArgumentException("Cannot get property " + p + " of " + block);
        return p.type().cast(values.get(p));
    }

    public <T extends Comparable<T>, V extends T> BlockState m_61124_(Property<T> p, V value) {
        if (!values.containsKey(p)) throw new IllegalArgumentException("Cannot set property " + p + " of " + block);
        Map<Property<?>, Comparable<?>> copy = new HashMap<>(values);
        copy.put(p, value);
        return of(block, copy);
    }

    /** Stops movement (has a collision box). */
    public boolean blocksMotion() { return ((BlockBehaviour) block).hasCollision; }
    /** Is a fluid (water, bubble column). */
    public boolean liquid() { return ((BlockBehaviour) block).liquid; }

    @Override public String toString() { return block + (values.isEmpty() ? "" : values.toString()); }
}
