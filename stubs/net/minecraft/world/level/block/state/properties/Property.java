// Stand-in for Minecraft 1.20.1: a named block-state property with a value type.
package net.minecraft.world.level.block.state.properties;

public class Property<T extends Comparable<T>> {
    private final String name;
    private final Class<T> type;

    protected Property(String name, Class<T> type) { this.name = name; this.type = type; }

    public Class<T> type() { return type; }
    @Override public String toString() { return name; }
}
