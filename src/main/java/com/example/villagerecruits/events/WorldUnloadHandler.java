/*
 * Clears the mod's static per-world state whenever a server level unloads, by calling each
 * manager's and scheduler's reset in a fixed sequence and finally arming the special faction
 * manager with null. There is no dimension check, so unloading any dimension, not only the
 * Overworld, triggers the full reset. Client levels are skipped by the ServerLevel test.
 */
package com.example.villagerecruits.events;

import com.example.villagerecruits.announce.VillageEnemyAlert;
import com.example.villagerecruits.assessment.FactionAssessmentManager;
import com.example.villagerecruits.claim.StuckDefenderRescue;
import com.example.villagerecruits.economy.VillageConscriptionManager;
import com.example.villagerecruits.economy.VillagePopulationLedger;
import com.example.villagerecruits.expansion.VillageExpansionManager;
import com.example.villagerecruits.faction.VillageJoinHint;
import com.example.villagerecruits.npcgroups.VillageNPCGroupManager;
import com.example.villagerecruits.npcgroups.VillageRecruitGroupQueue;
import com.example.villagerecruits.special.SpecialFactionManager;
import com.example.villagerecruits.structures.BuildStructureScheduler;
import com.example.villagerecruits.structures.RoadGenScheduler;
import com.example.villagerecruits.structures.RoadPlacer;
import com.example.villagerecruits.structures.RoadScheduler;
import com.example.villagerecruits.structures.RoadTaskAsync;
import com.example.villagerecruits.structures.VillageAutoBuilder;
import com.example.villagerecruits.structures.VillageSlotQueue;
import com.example.villagerecruits.structures.VillageSlots;
import com.example.villagerecruits.structures.cityplan.CityPlanManager;
import com.example.villagerecruits.structures.production.VillageProductionManager;
import com.example.villagerecruits.structures.repair.VillageRepairManager;
import com.example.villagerecruits.structures.workers.VillageBuilderManager;

import net.minecraft.server.level.ServerLevel;
import net.minecraftforge.event.level.LevelEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Registered without a mod id, unlike the other event subscribers in this package.
 */
@Mod.EventBusSubscriber
public class WorldUnloadHandler {

    @SubscribeEvent
    public static void onWorldUnload(LevelEvent.Unload event) {
        if (!(event.getLevel() instanceof ServerLevel level)) return;

        // Printed to standard output on every server level unload, so several lines appear when
        // several dimensions unload together.
        System.out.println("[VR DEBUG] World unload → reset totale sistemi");

        // === 🧠 Gruppi NPC e code spawn ===
        VillageNPCGroupManager.reset(level);
        // Only the NPC group manager receives the unloading level; the queue and every later reset
        // take no argument.
        VillageRecruitGroupQueue.reset();

        // === 🔨 Scheduler costruzioni, slot e road ===
        BuildStructureScheduler.reset();

        // Road generation, scheduling, placement and async road tasks are cleared together with
        // the build scheduler, slots and city plan.
        RoadGenScheduler.reset();
        RoadScheduler.reset();

        RoadPlacer.reset();
        RoadTaskAsync.reset();

        VillageAutoBuilder.reset();
        VillageSlots.reset();
        VillageSlotQueue.reset();
        CityPlanManager.reset();

        // === 🏭 Produzione e riparazioni ===
        VillageProductionManager.reset();
        // Builder manager is reset right after production; both are also ticked from
        // WorldTickEvents every second.
        VillageBuilderManager.reset();
        // === 🔧 Riparatori degli edifici distrutti ===
        VillageRepairManager.reset();

        // === 🎖 Coscrizione ===
        VillageConscriptionManager.reset();

        // === 📣 Avvisi invasione ===
        VillageEnemyAlert.reset();

        // === 📈 Demografia ===
        VillagePopulationLedger.reset();

        // === 💡 Hint di onboarding faction ===
        VillageJoinHint.reset();

        // === 🌱 Expansion ===
        VillageExpansionManager.reset();

        // === 🆘 Soccorso difensori bloccati ===
        StuckDefenderRescue.reset();

        // === 🧩 Assessment e Special Faction ===
        FactionAssessmentManager.reset();

        // Passes null to armNext instead of calling a reset, the one step here with an argument
        // other than the level.
        SpecialFactionManager.armNext(null);
    }
}
