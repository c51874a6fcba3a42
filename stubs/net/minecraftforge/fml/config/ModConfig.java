// Stand-in for Forge: a mod's config file (type, spec, file name).
package net.minecraftforge.fml.config;

import net.minecraftforge.common.ForgeConfigSpec;

import java.nio.file.Path;

public class ModConfig {
    public enum Type {
        COMMON, CLIENT, SERVER;

        public String extension() { return name().toLowerCase(java.util.Locale.ROOT); }
    }

    private final Type type;
    private final ForgeConfigSpec spec;
    private final String modId;
    private final String fileName;

    public ModConfig(Type type, ForgeConfigSpec spec, String modId) {
        this(type, spec, modId, modId + "-" + type.extension() + ".toml");
    }

    public ModConfig(Type type, ForgeConfigSpec spec, String modId, String fileName) {
        this.type = type;
        this.spec = spec;
        this.modId = modId;
        this.fileName = fileName;
    }

    public Type getType() { return type; }
    public String getFileName() { return fileName; }

    /** Host: loads the spec from its file in the config directory (written with defaults if absent). */
    public void load(Path configDir) {
        spec.load(configDir.resolve(fileName));
    }
}
