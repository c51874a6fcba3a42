// Stand-in for Minecraft 1.20.1: something that holds items (the mod only tests for it).
package net.minecraft.world;

public interface Container { }
