// Stand-in for Minecraft 1.20.1: options for placing a structure template (kept; placement here has no entities or liquids to act on).
package net.minecraft.world.level.levelgen.structure.templatesystem;

public class StructurePlaceSettings {
    private boolean ignoreEntities, finalizeEntities, keepLiquids = true, knownShape;

    public StructurePlaceSettings m_74392_(boolean v) { ignoreEntities = v; return this; }
    public StructurePlaceSettings m_74405_(boolean v) { finalizeEntities = v; return this; }
    public StructurePlaceSettings m_163782_(boolean v) { keepLiquids = v; return this; }
    public StructurePlaceSettings m_74402_(boolean v) { knownShape = v; return this; }
}
