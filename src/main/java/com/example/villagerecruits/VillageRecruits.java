package com.example.villagerecruits;

import com.example.villagerecruits.commands.VillageStatusCommand;
import com.example.villagerecruits.commands.VrProfilerCommand;
import com.example.villagerecruits.commands.VrPurgeGhostsCommand;
import com.example.villagerecruits.commands.VrSetStorageCommand;
import com.example.villagerecruits.config.VRConfig;

import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

/**
 * Entry point of Village Recruits. Forge constructs it once: it registers the mod's blocks and
 * block entity types on the mod bus, the COMMON config, and the operator commands.
 */
@Mod(VillageRecruits.MODID)
public class VillageRecruits {

    public static final String MODID = "village_recruits";

    public VillageRecruits() {
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();
        // Blocks are registered before block entity types by the registry events themselves.
        ModBlocks.BLOCKS.register(modBus);
        ModBlockEntities.BLOCK_ENTITIES.register(modBus);

        ModLoadingContext.get().registerConfig(ModConfig.Type.COMMON, VRConfig.SPEC);

        // Nothing else registers the commands: each one is added for RegisterCommandsEvent here.
        MinecraftForge.EVENT_BUS.addListener(EventPriority.NORMAL, false,
                RegisterCommandsEvent.class, VillageStatusCommand::register);
        MinecraftForge.EVENT_BUS.addListener(EventPriority.NORMAL, false,
                RegisterCommandsEvent.class, VrProfilerCommand::register);
        MinecraftForge.EVENT_BUS.addListener(EventPriority.NORMAL, false,
                RegisterCommandsEvent.class, VrSetStorageCommand::register);
        MinecraftForge.EVENT_BUS.addListener(EventPriority.NORMAL, false,
                RegisterCommandsEvent.class, VrPurgeGhostsCommand::register);
    }
}
