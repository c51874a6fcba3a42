// Stand-in for Minecraft 1.20.1: marks mobs that attack from range (the mod only tests for it).
package net.minecraft.world.entity.monster;

public interface RangedAttackMob { }
