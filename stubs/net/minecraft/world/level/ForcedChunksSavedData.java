// Stand-in for Minecraft 1.20.1: the chunks forced with /forceload, plus Forge's mod ticket trackers.
package net.minecraft.world.level;

import it.unimi.dsi.fastutil.longs.LongArrayList;
import it.unimi.dsi.fastutil.longs.LongOpenHashSet;
import it.unimi.dsi.fastutil.longs.LongSet;
import java.util.UUID;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraftforge.common.world.ForgeChunkManager;

/**
 * Holds the /forceload chunk keys and Forge's block- and entity-owned ticket trackers, and reads
 * and writes them under the Forced tag and Forge's own entries.
 */
public class ForcedChunksSavedData extends SavedData {
    private final LongSet chunks = new LongOpenHashSet();
    private final ForgeChunkManager.TicketTracker<BlockPos> blockForcedChunks = new ForgeChunkManager.TicketTracker<>();
    private final ForgeChunkManager.TicketTracker<UUID> entityForcedChunks = new ForgeChunkManager.TicketTracker<>();

    /** Reads the forced chunk keys and Forge's persisted mod tickets. */
    public static ForcedChunksSavedData m_151483_(CompoundTag tag) {
        ForcedChunksSavedData data = new ForcedChunksSavedData();
        data.chunks.addAll(LongArrayList.wrap(tag.m_128467_("Forced")));
        ForgeChunkManager.readForgeForcedChunks(tag, data.blockForcedChunks, data.entityForcedChunks);
        return data;
    }

    @Override public CompoundTag m_7176_(CompoundTag tag) {
        tag.m_128388_("Forced", chunks.toLongArray());
        ForgeChunkManager.writeForgeForcedChunks(tag, blockForcedChunks, entityForcedChunks);
        return tag;
    }

    public LongSet m_46116_() { return chunks; }
    public ForgeChunkManager.TicketTracker<BlockPos> getBlockForcedChunks() { return blockForcedChunks; }
    public ForgeChunkManager.TicketTracker<UUID> getEntityForcedChunks() { return entityForcedChunks; }
}
