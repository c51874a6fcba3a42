// Stand-in for Minecraft 1.20.1: a map of named values, read back with Minecraft's defaults.
package net.minecraft.nbt;

import java.util.HashMap;
import java.util.Map;

public class CompoundTag implements Tag {
    private final Map<String, Object> values = new HashMap<>();

    @Override public byte m_7060_() { return 10; }

    public Tag m_128365_(String key, Tag tag) { values.put(key, tag); return tag; }
    public void m_128359_(String key, String value) { values.put(key, value); }
    public void m_128405_(String key, int value) { values.put(key, value); }
    public void m_128379_(String key, boolean value) { values.put(key, (byte) (value ? 1 : 0)); }
    /** putLongArray. */
    public void m_128388_(String key, long[] value) { values.put(key, value); }

    public String m_128461_(String key) { return values.get(key) instanceof String s ? s : ""; }
    public int m_128451_(String key) { return values.get(key) instanceof Number n ? n.intValue() : 0; }
    public boolean m_128471_(String key) { return values.get(key) instanceof Number n && n.byteValue() != 0; }
    /** getLongArray: an empty array when missing. */
    public long[] m_128467_(String key) { return values.get(key) instanceof long[] a ? a : new long[0]; }
    /** getList: the list if present and its elements are of that type id (or it is empty). */
    public ListTag m_128437_(String key, int elementType) {
        if (values.get(key) instanceof ListTag l && (l.isEmpty() || l.get(0).m_7060_() == elementType)) return l;
        return new ListTag();
    }
}
