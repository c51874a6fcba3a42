// Stand-in for Minecraft 1.20.1: data a level keeps across restarts, written to a tag when saved.
package net.minecraft.world.level.saveddata;

import net.minecraft.nbt.CompoundTag;

public abstract class SavedData {
    private boolean dirty;

    public void m_77762_() { dirty = true; }
    public void setDirty(boolean dirty) { this.dirty = dirty; }

    public abstract CompoundTag m_7176_(CompoundTag tag);
}
