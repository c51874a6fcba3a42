// Stand-in for Minecraft 1.20.1: a hostile mob.
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.level.Level;

public class Monster extends PathfinderMob implements Enemy {
    public Monster(Level level) { super(level); }
}
