// Stand-in for Minecraft 1.20.1: a list of tags (a plain java.util.List, as Minecraft's is).
package net.minecraft.nbt;

import java.util.ArrayList;

public class ListTag extends ArrayList<Tag> implements Tag {
    @Override public byte m_7060_() { return 9; }

    /** Element as a compound; an empty tag if out of range or not a compound. */
    public CompoundTag m_128728_(int i) {
        return i >= 0 && i < size() && get(i) instanceof CompoundTag c ? c : new CompoundTag();
    }
}
