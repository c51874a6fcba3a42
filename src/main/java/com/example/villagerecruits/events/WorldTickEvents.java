/*
 * Drives the mod's periodic server-side systems from each level tick. Ladder sweeps run in every
 * dimension once per 20 ticks. Everything else runs only in the Overworld, scheduled by game time
 * with a period and an offset, so tasks that share a period land on different ticks. Each call is
 * wrapped in VRProfiler.time under its own label. When the profiler is enabled, the cost of the
 * whole tick is also recorded; within a tick, systems run in the order the calls appear.
 */
package com.example.villagerecruits.events;

import com.example.villagerecruits.claim.VillageFastConquest;
import com.example.villagerecruits.config.VRConfig;
import com.example.villagerecruits.data.ClimbLadderData;
import com.example.villagerecruits.diplomacy.AssaultManager;
import com.example.villagerecruits.diplomacy.DefenseManager;
import com.example.villagerecruits.diplomacy.LeaderInteractionManager;
import com.example.villagerecruits.diplomacy.VillageAutoAttack;
import com.example.villagerecruits.diplomacy.VillageAutoDiplomacy;
import com.example.villagerecruits.diplomacy.VillageAutoTrade;
import com.example.villagerecruits.diplomacy.VillageAutoTroopMovement;
import com.example.villagerecruits.economy.VillageBoostManager;
import com.example.villagerecruits.economy.VillagePopulationLedger;
import com.example.villagerecruits.economy.materials.VillagePhysicalStock;
import com.example.villagerecruits.faction.PushDiagnostics;
import com.example.villagerecruits.faction.TeamCollisionManager;
import com.example.villagerecruits.npcgroups.VillageSquadManager;
import com.example.villagerecruits.profiler.VRProfiler;
import com.example.villagerecruits.rebellion.PlayerRebellionManager;
import com.example.villagerecruits.rebellion.VillageRebellionManager;
import com.example.villagerecruits.structures.production.VillageProductionManager;
import com.example.villagerecruits.structures.repair.VillageRepairManager;
import com.example.villagerecruits.structures.workers.VillageBuilderManager;
import com.example.villagerecruits.world.AnimalPopulationManager;
import com.example.villagerecruits.world.VillageChunkLoader;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Registered with the mod id so Forge finds the static subscriber below without any instance of
 * this class.
 */
@Mod.EventBusSubscriber(modid = "village_recruits")
public class WorldTickEvents {

    /**
     * Called for each loaded level on every game tick; client-side calls and the START phase are
     * dropped, so for each server level only the END-phase call does work.
     */
    @SubscribeEvent
    public static void onWorldTick(TickEvent.LevelTickEvent event) {
        if (event.level.m_5776_()) return;
        // LevelTickEvent fires in both phases each tick; keeping only END avoids running every
        // schedule below twice per tick.
        if (event.phase != TickEvent.Phase.END) return;

        ServerLevel level = (ServerLevel) event.level;

        // Climb ladders are swept once per second in every dimension.
        if (level.m_46467_() % 20L == 0L)
            ClimbLadderData.get(level).sweep(level);

        // Everything below runs in the Overworld only.
        if (level.m_46472_() != Level.f_46428_) return;

        // Whole-tick cost is measured only when the profiler is on.
        final boolean prof = VRProfiler.isEnabled();
        // Zero when profiling is off; it is read only under the same flag at the end of the
        // method.
        final long profT0 = prof ? System.nanoTime() : 0L;
        if (prof) VRProfiler.noteTick(level.m_46467_());

        // === VillageChunkLoader ===
        VRProfiler.time("VillageChunkLoader", () -> VillageChunkLoader.tick(level));

        // === VillageSquadManager ===
        VRProfiler.time("VillageSquadManager", () -> VillageSquadManager.tick(level));

        // === WorkerCombatEvacuation: workers near attacked villages take cover ===
        VRProfiler.time("WorkerCombatEvacuation", () -> WorkerCombatEvacuation.tick(level));

        // === VillageAutoDiplomacy: every 60s ===
        if (level.m_46467_() % 1200 == 0) {
            VRProfiler.time("VillageAutoDiplomacy", () -> VillageAutoDiplomacy.tick(level));
        }

        // === VillageAutoAttack: every 30s ===
        if (level.m_46467_() % 600 == 0) {
            // At ticks 1200, 2400 and so on, both diplomacy and attack run on the same tick,
            // diplomacy first.
            VRProfiler.time("VillageAutoAttack", () -> VillageAutoAttack.tick(level));
        }

        // === VillageAutoTrade: configurable interval, offset 450 ===
        if (level.m_46467_() % VRConfig.COMMON.TRADE_EVAL_INTERVAL_TICKS.get() == 450) {
            // Runs when game time modulo the configured interval equals 450, so the interval must
            // be above 450 or this never fires; with 1200 it runs at ticks 450, 1650, 2850.
            VRProfiler.time("VillageAutoTrade", () -> VillageAutoTrade.tick(level));
        }

        // === VillageAutoTroopMovement: every 60s, offset 600 ===
        if (level.m_46467_() % 1200 == 600) {
            // Offset 600 keeps troop movement half a cycle away from diplomacy, which shares the
            // 1200-tick period at offset 0.
            VRProfiler.time("VillageAutoTroopMovement", () -> VillageAutoTroopMovement.tick(level));
        }

        // === VillageRebellionManager: configurable interval, offset 300 ===
        if (level.m_46467_() % VRConfig.COMMON.REBELLION_EVAL_INTERVAL.get() == 300) {
            // Same pattern as trade: with an interval of 600 it runs at 300, 900, 1500, and an
            // interval of 300 or less never matches.
            VRProfiler.time("VillageRebellionManager", () -> VillageRebellionManager.tick(level));
        }

        // === VillageRebellionManager pending flips: every 1s ===
        if (level.m_46467_() % 20 == 0) {
            VRProfiler.time("VillageRebellionManager.pending", () -> VillageRebellionManager.tickPending(level));
        }

        // === VillageBuilderManager: every 1s ===
        if (level.m_46467_() % 20 == 0) {
            VRProfiler.time("VillageBuilderManager", () -> VillageBuilderManager.tick(level));
        }

        // === VillageRepairManager: every 1s, offset 5 ===
        if (level.m_46467_() % 20 == 5) {
            // Offsets 0, 5 and 10 on the 20-tick period put builder, repair and production on
            // three different ticks of each second.
            VRProfiler.time("VillageRepairManager", () -> VillageRepairManager.tick(level));
        }

        // === VillageProductionManager: every 1s, offset 10 ===
        if (level.m_46467_() % 20 == 10) {
            VRProfiler.time("VillageProductionManager", () -> VillageProductionManager.tick(level));
        }

        // === VillagePopulationLedger: every 5s, offset 40 ===
        if (level.m_46467_() % 100 == 40) {
            // Offset 40 on a 100-tick period runs at 40, 140, 240, never on the same tick as
            // TeamCollisionManager at 0 mod 100.
            VRProfiler.time("VillagePopulationLedger", () -> VillagePopulationLedger.tick(level));
        }

        // === AnimalPopulationManager: every tick ===
        VRProfiler.time("AnimalPopulationManager", () -> AnimalPopulationManager.tick(level));

        // === VillagePhysicalStock: configurable interval, offset 90 ===
        if (level.m_46467_() % VRConfig.COMMON.PHYSICAL_SYNC_INTERVAL_TICKS.get() == 90) {
            // Needs an interval above 90 to fire; with 200 it runs at 90, 290, 490.
            VRProfiler.time("VillagePhysicalStock", () -> VillagePhysicalStock.tick(level));
        }

        // === Turbo builder: every tick ===
        VRProfiler.time("VillageBuilderManager.turbo", () -> VillageBuilderManager.turboTick(level));

        // === VillageBoostManager: every tick ===
        VRProfiler.time("VillageBoostManager", () -> VillageBoostManager.tick(level));

        // === Assault System: AssaultManager + DefenseManager (every 1s = 20 tick) ===
        if (level.m_46467_() % 20 == 0) {
            // Within each whole second, assault is updated before defense, then leader
            // interactions and player rebellions, all on the same tick as the builder and the
            // pending flips.
            VRProfiler.time("AssaultManager", () -> AssaultManager.tick(level));
            VRProfiler.time("DefenseManager", () -> DefenseManager.tick(level));
            // === LeaderInteractionManager ===
            VRProfiler.time("LeaderInteractionManager", () -> LeaderInteractionManager.tick(level));
            // === PlayerRebellionManager ===
            VRProfiler.time("PlayerRebellionManager", () -> PlayerRebellionManager.tick(level));
        }
        // === VillageFastConquest: every 40 ticks ===
        if (level.m_46467_() % 40 == 0) {
            // Every multiple of 40 is also a multiple of 20, so this and PushDiagnostics always
            // share a tick with the one-second group above.
            VRProfiler.time("VillageFastConquest", () -> VillageFastConquest.tick(level));
        }

        // === TeamCollisionManager: every 100 ticks (5s) ===
        if (level.m_46467_() % 100 == 0) {
            VRProfiler.time("TeamCollisionManager", () -> TeamCollisionManager.enforce(level));
        }

        // === PushDiagnostics: every 40 ticks (2s) ===
        if (level.m_46467_() % 40 == 0) {
            VRProfiler.time("PushDiagnostics", () -> PushDiagnostics.tick(level));
        }

        // Whole-tick addon cost, recorded only when the profiler is on.
        if (prof) VRProfiler.record("_ADDON_TICK_TOTAL", System.nanoTime() - profT0);
    }
}
