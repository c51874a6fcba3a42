/*
 * Registers the tower spawner block entity type through a deferred register that VillageRecruits
 * attaches to the mod event bus.
 */
package com.example.villagerecruits;

import com.example.villagerecruits.blocks.TowerSpawnerBlockEntity;

import java.util.Set;

import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * Block entity types of the mod, registered on the mod event bus after {@link ModBlocks}.
 */
public class ModBlockEntities {

    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES =
            DeferredRegister.create(ForgeRegistries.BLOCK_ENTITY_TYPES, VillageRecruits.MODID);

    /**
     * The supplier runs during registration and reads ModBlocks.TOWER_SPAWNER, so the block must
     * already be registered; the type is bound to that one block, and the null argument gives it
     * no data-fixer type.
     */
    public static final RegistryObject<BlockEntityType<TowerSpawnerBlockEntity>> TOWER_SPAWNER =
            BLOCK_ENTITIES.register("tower_spawner", () -> new BlockEntityType<>(
                    TowerSpawnerBlockEntity::new, Set.of(ModBlocks.TOWER_SPAWNER.get()), null));
}
