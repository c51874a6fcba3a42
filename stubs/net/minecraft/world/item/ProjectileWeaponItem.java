// Stand-in for Minecraft 1.20.1: a weapon that shoots projectiles.
package net.minecraft.world.item;

public class ProjectileWeaponItem extends Item { }
