// Stand-in for Minecraft 1.20.1: a block's physical properties and the interned states of the block.
package net.minecraft.world.level.block.state;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.world.level.block.state.properties.Property;

public abstract class BlockBehaviour {
    final boolean hasCollision, liquid;
    /** Every state of this block made so far, by its property values, so equal states are one object. */
    final Map<Map<Property<?>, Comparable<?>>, BlockState> states = new HashMap<>();

    protected BlockBehaviour(Properties properties) {
        hasCollision = properties.hasCollision;
        liquid = properties.liquid;
    }

    public static class Properties {
        boolean hasCollision = true, liquid;

        public static Properties m_284310_() { return new Properties(); }
        public Properties noCollission() { hasCollision = false; return this; }
        public Properties liquid() { liquid = true; return this; }
    }
}
