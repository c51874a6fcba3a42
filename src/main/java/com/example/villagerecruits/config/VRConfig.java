/*
 * Defines the mod's COMMON config as one ForgeConfigSpec. The static block hands a single builder
 * to the Common constructor, which defines every key inside four push/pop sections, and only then
 * builds SPEC, which VillageRecruits registers with Forge. The public fields are value handles
 * rather than values, so code reads the current setting through get() each time.
 */
package com.example.villagerecruits.config;

import net.minecraftforge.common.ForgeConfigSpec;

/**
 * COMMON config of the mod: every key the code reads. Values are read through
 * {@code VRConfig.COMMON.KEY.get()} once Forge has loaded the config.
 */
public class VRConfig {

    public static final Common COMMON;
    public static final ForgeConfigSpec SPEC;

    static {
        ForgeConfigSpec.Builder builder = new ForgeConfigSpec.Builder();
        // Order matters: build() captures only the keys already defined on the builder, so SPEC
        // would lack them if it were built before Common is constructed.
        COMMON = new Common(builder);
        SPEC = builder.build();
    }

    /** The config keys, grouped the way the config file shows them. */
    public static class Common {

        // Sieges
        public final ForgeConfigSpec.BooleanValue SIEGE_STUCK_DEFENDER_RESCUE;
        /**
         * In ticks: the default 600 is 30 seconds at 20 ticks per second, and the bounds run from
         * 5 seconds to one hour.
         */
        public final ForgeConfigSpec.IntValue SIEGE_STUCK_DEFENDER_TIMEOUT;
        public final ForgeConfigSpec.BooleanValue FAST_CONQUEST_ENABLED;
        public final ForgeConfigSpec.IntValue FAST_CONQUEST_MIN_ATTACKERS;

        // Garrison and squads
        public final ForgeConfigSpec.IntValue GARRISON_DEFENSE_RADIUS;
        /**
         * Per their descriptions, the three fractions scale garrisonDefenseRadius: at the default
         * 64 blocks, engage is 32, hold is 48 and the chase leash is 51.2 blocks.
         */
        public final ForgeConfigSpec.DoubleValue ENGAGE_RADIUS_FRACTION;
        public final ForgeConfigSpec.DoubleValue HOLD_RADIUS_FRACTION;
        /**
         * Its upper bound of 2.0, unlike the 1.0 of the other two, allows a chase out to twice the
         * garrison radius, 128 blocks at the default.
         */
        public final ForgeConfigSpec.DoubleValue CHASE_LEASH_FRACTION;
        public final ForgeConfigSpec.BooleanValue HOLD_BAIT_ENABLED;
        public final ForgeConfigSpec.BooleanValue SQUADS_ENABLED;
        public final ForgeConfigSpec.BooleanValue SQUAD_DEBUG;
        /**
         * The lower bound of 2 means a garrison needs at least two soldiers to be split; the
         * default waits for six.
         */
        public final ForgeConfigSpec.IntValue SQUAD_MIN_SOLDIERS_TO_SPLIT;
        public final ForgeConfigSpec.IntValue SQUAD_REBUILD_INTERVAL;
        public final ForgeConfigSpec.IntValue SQUAD_ZONE_RADIUS;
        /**
         * Between 1 second (20 ticks) and 5 minutes (6000 ticks); the default 200 is 10 seconds.
         */
        public final ForgeConfigSpec.IntValue CHASE_GIVEUP_TICKS;
        /**
         * Counted downwards in blocks from the top of the recruit's column, so the default 6 means
         * six blocks under the surface.
         */
        public final ForgeConfigSpec.IntValue STUCK_BELOW_SURFACE;
        public final ForgeConfigSpec.BooleanValue RANGED_COMBAT_ENABLED;

        // Workers
        public final ForgeConfigSpec.BooleanValue WORKER_EVACUATE_ENABLED;
        public final ForgeConfigSpec.DoubleValue WORKER_EVACUATE_SPEED;

        // Intervals (each job runs at a fixed offset inside its period, so a period must exceed it)
        public final ForgeConfigSpec.IntValue TRADE_EVAL_INTERVAL_TICKS;
        /**
         * Each interval's lower bound is one tick above the offset its description names (451, 301
         * and 91), so that offset always falls inside a period.
         */
        public final ForgeConfigSpec.IntValue REBELLION_EVAL_INTERVAL;
        public final ForgeConfigSpec.IntValue PHYSICAL_SYNC_INTERVAL_TICKS;

        /**
         * Package-private, so instances are made only within this package, here by the static
         * block.
         */
        Common(ForgeConfigSpec.Builder b) {
            // Each push opens a section of the config file and must be matched by a pop; an
            // unmatched push would nest every later section under this one.
            b.push("sieges");
            // define makes a boolean key with its default; defineInRange makes a numeric key, with
            // its arguments ordered key, default, minimum, maximum.
            SIEGE_STUCK_DEFENDER_RESCUE = b.comment("Teleport defenders that stay stuck during a siege back into the fight.")
                    .define("siegeStuckDefenderRescue", true);
            SIEGE_STUCK_DEFENDER_TIMEOUT = b.comment("Ticks a defender may stay stuck before it is rescued.")
                    .defineInRange("siegeStuckDefenderTimeout", 600, 100, 72000);
            FAST_CONQUEST_ENABLED = b.comment("Hand a claim to its attackers at once when no defender is left.")
                    .define("fastConquestEnabled", true);
            FAST_CONQUEST_MIN_ATTACKERS = b.comment("Attackers needed inside the claim for a fast conquest.")
                    .defineInRange("fastConquestMinAttackers", 3, 1, 100);
            b.pop();

            b.push("squads");
            GARRISON_DEFENSE_RADIUS = b.comment("Radius in blocks around a village center that its garrison defends.")
                    .defineInRange("garrisonDefenseRadius", 64, 8, 256);
            ENGAGE_RADIUS_FRACTION = b.comment("Share of the garrison radius within which squads engage enemies.")
                    .defineInRange("engageRadiusFraction", 0.5, 0.05, 1.0);
            HOLD_RADIUS_FRACTION = b.comment("Share of the garrison radius where squads hold the line; wider than the engage radius.")
                    .defineInRange("holdRadiusFraction", 0.75, 0.05, 1.0);
            CHASE_LEASH_FRACTION = b.comment("Share of the garrison radius a recruit may chase an enemy.")
                    .defineInRange("chaseLeashFraction", 0.8, 0.05, 2.0);
            HOLD_BAIT_ENABLED = b.comment("Squads do not follow enemies that lure them out of the hold radius.")
                    .define("holdBaitEnabled", true);
            SQUADS_ENABLED = b.comment("Split village garrisons into squads.")
                    .define("squadsEnabled", true);
            SQUAD_DEBUG = b.comment("Log squad movement decisions.")
                    .define("squadDebug", false);
            SQUAD_MIN_SOLDIERS_TO_SPLIT = b.comment("Soldiers a garrison needs before it is split into squads.")
                    .defineInRange("squadMinSoldiersToSplit", 6, 2, 200);
            SQUAD_REBUILD_INTERVAL = b.comment("Ticks between squad rebuilds.")
                    .defineInRange("squadRebuildInterval", 200, 1, 72000);
            SQUAD_ZONE_RADIUS = b.comment("Radius in blocks of a squad's patrol zone.")
                    .defineInRange("squadZoneRadius", 24, 4, 128);
            CHASE_GIVEUP_TICKS = b.comment("Ticks without closing in before a recruit gives up a chase.")
                    .defineInRange("chaseGiveupTicks", 200, 20, 6000);
            STUCK_BELOW_SURFACE = b.comment("Blocks below the surface of its column at which a recruit counts as fallen.")
                    .defineInRange("stuckBelowSurface", 6, 1, 64);
            RANGED_COMBAT_ENABLED = b.comment("Squads keep their archers at shooting distance from enemies.")
                    .define("rangedCombatEnabled", true);
            b.pop();

            b.push("workers");
            WORKER_EVACUATE_ENABLED = b.comment("Workers take cover while enemies are near their village.")
                    .define("workerEvacuateEnabled", true);
            WORKER_EVACUATE_SPEED = b.comment("Movement speed of evacuating workers.")
                    .defineInRange("workerEvacuateSpeed", 1.2, 0.1, 3.0);
            b.pop();

            b.push("intervals");
            // Example: at the default of 2400 ticks (two minutes), offset 450 falls 22.5 seconds
            // into each period.
            TRADE_EVAL_INTERVAL_TICKS = b.comment("Ticks between trade evaluations (runs at offset 450, so above 450).")
                    .defineInRange("tradeEvalIntervalTicks", 2400, 451, 72000);
            REBELLION_EVAL_INTERVAL = b.comment("Ticks between rebellion evaluations (runs at offset 300, so above 300).")
                    .defineInRange("rebellionEvalInterval", 6000, 301, 72000);
            PHYSICAL_SYNC_INTERVAL_TICKS = b.comment("Ticks between physical stock syncs (runs at offset 90, so above 90).")
                    .defineInRange("physicalSyncIntervalTicks", 200, 91, 72000);
            // Closing the last section returns the builder to the root before the static block
            // calls build().
            b.pop();
        }
    }
}
