// Stand-in for Minecraft 1.20.1: structure templates by id; an unknown id gets a new empty template.
package net.minecraft.world.level.levelgen.structure.templatesystem;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.resources.ResourceLocation;

public class StructureTemplateManager {
    private final Map<ResourceLocation, StructureTemplate> templates = new HashMap<>();

    public StructureTemplate m_230359_(ResourceLocation id) { return templates.computeIfAbsent(id, k -> new StructureTemplate()); }

    public void put(ResourceLocation id, StructureTemplate template) { templates.put(id, template); }
}
