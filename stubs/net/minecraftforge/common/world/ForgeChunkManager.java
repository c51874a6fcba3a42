// Stand-in for Forge: the per-owner sets of chunks that mods force through tickets, persisted with the forced-chunks data.
package net.minecraftforge.common.world;

import it.unimi.dsi.fastutil.longs.LongOpenHashSet;
import it.unimi.dsi.fastutil.longs.LongSet;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;
import java.util.function.Function;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;

public class ForgeChunkManager {

    /** Who holds a ticket: a mod id and an owner (a UUID for entities, a BlockPos for blocks). */
    public static class TicketOwner<T extends Comparable<? super T>> {
        protected final String modId;
        protected final T owner;

        public TicketOwner(String modId, T owner) {
            this.modId = modId;
            this.owner = owner;
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof TicketOwner<?> other && modId.equals(other.modId) && Objects.equals(owner, other.owner);
        }

        @Override
        public int hashCode() {
            return Objects.hash(modId, owner);
        }
    }

    /** Forced chunks by owner, normal and ticking kept apart. */
    public static class TicketTracker<T extends Comparable<? super T>> {
        private final Map<TicketOwner<T>, LongSet> chunks = new HashMap<>();
        private final Map<TicketOwner<T>, LongSet> tickingChunks = new HashMap<>();

        public Map<TicketOwner<T>, LongSet> getChunks() {
            return chunks;
        }

        public Map<TicketOwner<T>, LongSet> getTickingChunks() {
            return tickingChunks;
        }

        /** Adds the chunk key for the owner; false if it was there already. */
        public boolean add(TicketOwner<T> owner, long chunk, boolean ticking) {
            return (ticking ? tickingChunks : chunks).computeIfAbsent(owner, o -> new LongOpenHashSet()).add(chunk);
        }
    }

    /** Writes the mod tickets into the forced-chunks tag, so they outlive a restart. */
    public static void writeForgeForcedChunks(CompoundTag tag, TicketTracker<BlockPos> blocks, TicketTracker<UUID> entities) {
        tag.m_128365_("BlockForcedChunks", write(blocks, p -> Long.toString(p.m_121878_())));
        tag.m_128365_("EntityForcedChunks", write(entities, UUID::toString));
    }

    /** Reads the mod tickets written by {@link #writeForgeForcedChunks}. */
    public static void readForgeForcedChunks(CompoundTag tag, TicketTracker<BlockPos> blocks, TicketTracker<UUID> entities) {
        read(tag.m_128437_("BlockForcedChunks", 10), blocks, s -> BlockPos.m_122022_(Long.parseLong(s)));
        read(tag.m_128437_("EntityForcedChunks", 10), entities, UUID::fromString);
    }

    private static <T extends Comparable<? super T>> ListTag write(TicketTracker<T> tracker, Function<T, String> ownerToString) {
        ListTag list = new ListTag();
        for (boolean ticking : new boolean[] {false, true}) {
            (ticking ? tracker.tickingChunks : tracker.chunks).forEach((o, set) -> set.forEach((long chunk) -> {
                CompoundTag t = new CompoundTag();
                t.m_128359_("Mod", o.modId);
                t.m_128359_("Owner", ownerToString.apply(o.owner));
                t.m_128359_("Chunk", Long.toString(chunk));
                t.m_128379_("Ticking", ticking);
                list.add(t);
            }));
        }
        return list;
    }

    private static <T extends Comparable<? super T>> void read(ListTag list, TicketTracker<T> tracker, Function<String, T> parseOwner) {
        for (int i = 0; i < list.size(); i++) {
            CompoundTag t = list.m_128728_(i);
            tracker.add(new TicketOwner<>(t.m_128461_("Mod"), parseOwner.apply(t.m_128461_("Owner"))),
                    Long.parseLong(t.m_128461_("Chunk")), t.m_128471_("Ticking"));
        }
    }
}
