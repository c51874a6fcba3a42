// Stand-in for Minecraft 1.20.1: a block-state property holding a Direction.
package net.minecraft.world.level.block.state.properties;

import net.minecraft.core.Direction;

public class DirectionProperty extends EnumProperty<Direction> {
    public DirectionProperty(String name) { super(name, Direction.class); }
}
