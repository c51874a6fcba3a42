// Stand-in for Minecraft 1.20.1: the single-value type used as a ticket value.
package net.minecraft.util;

public enum Unit { INSTANCE }
