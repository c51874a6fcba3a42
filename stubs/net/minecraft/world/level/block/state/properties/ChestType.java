// Stand-in for Minecraft 1.20.1: whether a chest is single or which half of a double chest it is.
package net.minecraft.world.level.block.state.properties;

public enum ChestType { SINGLE, LEFT, RIGHT }
