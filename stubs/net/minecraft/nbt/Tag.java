// Stand-in for Minecraft 1.20.1: a value of saved data (only compounds and lists are tag objects here).
package net.minecraft.nbt;

public interface Tag {
    /** Type id: 9 list, 10 compound. */
    byte m_7060_();
}
