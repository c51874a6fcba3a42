// Stand-in for Forge: a reference to a registry entry, filled when the registry event fires.
package net.minecraftforge.registries;

import net.minecraft.resources.ResourceLocation;

import java.util.Objects;
import java.util.function.Supplier;

public final class RegistryObject<T> implements Supplier<T> {
    private final ResourceLocation name;
    private volatile T value;

    RegistryObject(ResourceLocation name) {
        this.name = name;
    }

    void setValue(T value) {
        this.value = value;
    }

    /** The registered object; throws NullPointerException before registration, as Forge. */
    @Override
    public T get() {
        return Objects.requireNonNull(value, () -> "Registry Object not present: " + name);
    }

    public ResourceLocation getId() { return name; }
}
