// Stand-in for Minecraft 1.20.1: a mob that finds paths (the base of recruits and monsters).
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;

public class PathfinderMob extends Mob {
    public PathfinderMob(Level level) { super(level); }
}
