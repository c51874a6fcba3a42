package com.example.villagerecruits;

import com.example.villagerecruits.blocks.TowerSpawnerBlock;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * Blocks of the mod, registered on the mod event bus by {@link VillageRecruits}.
 */
public class ModBlocks {

    public static final DeferredRegister<Block> BLOCKS =
            DeferredRegister.create(ForgeRegistries.BLOCKS, VillageRecruits.MODID);

    /** Places one tower in its chunk on its first server tick, then replaces itself. */
    public static final RegistryObject<Block> TOWER_SPAWNER =
            BLOCKS.register("tower_spawner", () -> new TowerSpawnerBlock(BlockBehaviour.Properties.m_284310_()));
}
