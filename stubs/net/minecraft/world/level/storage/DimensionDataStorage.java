// Stand-in for Minecraft 1.20.1: a level's saved data by name: loaded objects, and the tags saved for them.
package net.minecraft.world.level.storage;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.saveddata.SavedData;

public class DimensionDataStorage {
    private final Map<String, SavedData> cache = new HashMap<>();
    private final Map<String, CompoundTag> saved = new HashMap<>();

    /** The loaded data, else the loader applied to the saved tag, else null. */
    @SuppressWarnings("unchecked")
    public <T extends SavedData> T m_164858_(Function<CompoundTag, T> loader, String name) {
        SavedData data = cache.get(name);
        if (data == null && saved.containsKey(name)) {
            data = loader.apply(saved.get(name));
            cache.put(name, data);
        }
        return (T) data;
    }

    public <T extends SavedData> T m_164861_(Function<CompoundTag, T> loader, Supplier<T> factory, String name) {
        T data = m_164858_(loader, name);
        if (data == null) {
            data = factory.get();
            set(name, data);
        }
        return data;
    }

    public void set(String name, SavedData data) { cache.put(name, data); }

    /** Writes every loaded data into its saved tag. */
    public void save() {
        cache.forEach((name, data) -> {
            saved.put(name, data.m_7176_(new CompoundTag()));
            data.setDirty(false);
        });
    }

    /** Forgets the loaded objects, as a restart does; saved tags stay. */
    public void clearCache() { cache.clear(); }

    /** Seeds a tag saved earlier (by another run or build). */
    public void putTag(String name, CompoundTag tag) { saved.put(name, tag); }
}
