// Stand-in for Forge: a registry kept as a name-to-object map.
package net.minecraftforge.registries;

import net.minecraft.resources.ResourceLocation;

import java.util.Collection;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class ForgeRegistry<V> implements IForgeRegistry<V> {
    private final String name;
    private final Map<ResourceLocation, V> byKey = new LinkedHashMap<>();
    private final Map<V, ResourceLocation> keys = new IdentityHashMap<>();

    public ForgeRegistry(String name) {
        this.name = name;
    }

    /**
     * Register works at any time in this stub and never freezes, whereas Forge rejects
     * registration to a locked registry outside RegisterEvent.
     */
    @Override
    public synchronized void register(ResourceLocation key, V value) {
        if (byKey.containsKey(key)) {
            throw new IllegalStateException("Duplicate registration " + key + " in registry " + name);
        }
        byKey.put(key, value);
        keys.put(value, key);
    }

    @Override
    public synchronized V getValue(ResourceLocation key) { return byKey.get(key); }

    @Override
    public synchronized ResourceLocation getKey(V value) { return keys.get(value); }

    @Override
    public synchronized boolean containsKey(ResourceLocation key) { return byKey.containsKey(key); }

    @Override
    public synchronized Collection<V> getValues() { return Collections.unmodifiableCollection(byKey.values()); }

    @Override
    public String toString() { return name; }
}
