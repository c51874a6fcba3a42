// Stand-in for Forge: the context of the mod being loaded (its id, event bus and configs).
package net.minecraftforge.fml;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.config.ModConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ModLoadingContext {
    private static final ModLoadingContext INSTANCE = new ModLoadingContext();

    private final List<ModConfig> configs = new ArrayList<>();
    private String activeModId = "minecraft";
    private IEventBus activeModBus;

    public static ModLoadingContext get() {
        return INSTANCE;
    }

    /** Host: the mod whose code runs next (while its @Mod class is constructed). */
    public void setActiveContainer(String modId, IEventBus modBus) {
        this.activeModId = modId;
        this.activeModBus = modBus;
    }

    public IEventBus getActiveModEventBus() { return activeModBus; }

    public void registerConfig(ModConfig.Type type, ForgeConfigSpec spec) {
        configs.add(new ModConfig(type, spec, activeModId));
    }

    public void registerConfig(ModConfig.Type type, ForgeConfigSpec spec, String fileName) {
        configs.add(new ModConfig(type, spec, activeModId, fileName));
    }

    /** Host: every config the mods registered, for loading. */
    public List<ModConfig> getConfigs() {
        return Collections.unmodifiableList(configs);
    }
}
