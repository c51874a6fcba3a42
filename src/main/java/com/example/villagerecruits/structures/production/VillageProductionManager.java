package com.example.villagerecruits.structures.production;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;

/**
 * Village production buildings and the deposit chests they fill, by village center.
 */
public class VillageProductionManager {

    /** Production deposit chests by village center. */
    private static final Map<BlockPos, List<BlockPos>> DEPOSIT_CHESTS = new HashMap<>();

    /** The production deposit chests of that center; empty if it has none. */
    public static List<BlockPos> depositChestsOf(BlockPos center) {
        List<BlockPos> chests = DEPOSIT_CHESTS.get(center);
        return chests == null ? List.of() : new ArrayList<>(chests);
    }

    /** Called every 20 ticks (offset 10) from WorldTickEvents; no behaviour is set out yet. */
    public static void tick(ServerLevel level) {
    }

    /** Forgets every center's deposit chests (world unload). */
    public static void reset() {
        DEPOSIT_CHESTS.clear();
    }
}
