// Stand-in for Minecraft 1.20.1: a crossbow.
package net.minecraft.world.item;

public class CrossbowItem extends ProjectileWeaponItem { }
