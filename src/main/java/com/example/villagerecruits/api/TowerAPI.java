package com.example.villagerecruits.api;

import com.example.villagerecruits.VillageRecruits;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.biome.Biome;

/**
 * The mod's tower templates, {@code village_recruits:towers/<kind>_<n>}, where the kind follows
 * the biome's climate.
 */
public class TowerAPI {

    /** Template variants of each kind: {@code _1} to {@code _VARIANTS}. */
    public static final int VARIANTS = 3;

    /**
     * A random tower template id for the biome: "cold" below base temperature 0.3 (snowy and
     * taiga biomes), "hot" from 1.5 (deserts, savannas, badlands), "temperate" otherwise.
     */
    public static ResourceLocation getRandomStructure(RandomSource random, ServerLevel level, Biome biome) {
        float temperature = biome.m_47554_();
        String kind = temperature < 0.3F ? "cold" : temperature >= 1.5F ? "hot" : "temperate";
        int n = 1 + random.m_188503_(VARIANTS);
        return new ResourceLocation(VillageRecruits.MODID, "towers/" + kind + "_" + n);
    }
}
