package com.example.villagerecruits.economy.materials;

import com.example.villagerecruits.data.VillageFactionSaveData;
import com.example.villagerecruits.faction.VillageFaction;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.ChestBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.ChestType;
import net.minecraftforge.server.ServerLifecycleHooks;

/**
 * Chests designated as a village's building-materials storage, filed by village center in the
 * overworld's {@link VillageFactionSaveData}, so designations survive a restart. Either half of a
 * double chest stands for the whole chest.
 */
public class PlayerStorageChest {

    /**
     * Designates the chest at pos for the center. False when it (or the other half of its double
     * chest) already is.
     */
    public static boolean add(ServerLevel level, BlockPos center, BlockPos pos) {
        VillageFactionSaveData data = VillageFactionSaveData.get(level);
        Set<Long> chests = data.storageChests.computeIfAbsent(VillageFaction.centerKey(center), k -> new HashSet<>());
        BlockPos other = otherHalf(level, pos);
        if (other != null && chests.contains(other.m_121878_())) return false;
        if (!chests.add(pos.m_121878_())) return false;
        data.m_77762_();
        return true;
    }

    /**
     * Drops the designation of the chest at pos (both halves of a double chest). False when it
     * had none.
     */
    public static boolean remove(ServerLevel level, BlockPos center, BlockPos pos) {
        VillageFactionSaveData data = VillageFactionSaveData.get(level);
        String key = VillageFaction.centerKey(center);
        Set<Long> chests = data.storageChests.get(key);
        if (chests == null) return false;
        BlockPos other = otherHalf(level, pos);
        boolean changed = chests.remove(pos.m_121878_());
        if (other != null) changed |= chests.remove(other.m_121878_());
        if (chests.isEmpty()) data.storageChests.remove(key);
        if (changed) data.m_77762_();
        return changed;
    }

    /**
     * Positions (BlockPos longs) of the chests designated for the center key; empty when there
     * are none or no server runs.
     */
    public static Set<Long> chestsOf(String centerKey) {
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        if (server == null) return Collections.emptySet();
        Set<Long> chests = VillageFactionSaveData.get(server.m_129783_()).storageChests.get(centerKey);
        return chests == null ? Collections.emptySet() : Collections.unmodifiableSet(chests);
    }

    /**
     * The other half of the double chest at pos, or null for a single chest or any other block.
     */
    public static BlockPos otherHalf(ServerLevel level, BlockPos pos) {
        BlockState state = level.m_8055_(pos);
        if (!(state.m_60734_() instanceof ChestBlock)) return null;
        if (state.m_61143_(ChestBlock.TYPE) == ChestType.SINGLE) return null;
        Direction dir = ChestBlock.m_51584_(state);
        BlockPos other = switch (dir) {
            case NORTH -> pos.m_7918_(0, 0, -1);
            case SOUTH -> pos.m_7918_(0, 0, 1);
            case WEST -> pos.m_7918_(-1, 0, 0);
            case EAST -> pos.m_7918_(1, 0, 0);
            default -> null;
        };
        // A half whose partner is gone is treated as a single chest.
        return other != null && level.m_8055_(other).m_60734_() instanceof ChestBlock ? other : null;
    }
}
