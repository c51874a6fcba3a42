// Stand-in for Forge: the per-owner sets of forced chunks that mods hold through tickets.
package net.minecraftforge.common.world;

import it.unimi.dsi.fastutil.longs.LongOpenHashSet;
import it.unimi.dsi.fastutil.longs.LongSet;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public class ForgeChunkManager {

    /** Who holds a ticket: a mod id and an owner (a UUID for entities, a BlockPos for blocks). */
    public static class TicketOwner<T extends Comparable<? super T>> implements Comparable<TicketOwner<T>> {
        protected final String modId;
        protected final T owner;

        public TicketOwner(String modId, T owner) {
            this.modId = modId;
            this.owner = owner;
        }

        @Override
        public int compareTo(TicketOwner<T> other) {
            int byMod = modId.compareTo(other.modId);
            return byMod != 0 ? byMod : owner.compareTo(other.owner);
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof TicketOwner<?> other && modId.equals(other.modId) && Objects.equals(owner, other.owner);
        }

        @Override
        public int hashCode() {
            return Objects.hash(modId, owner);
        }

        @Override
        public String toString() {
            return "TicketOwner{modId='" + modId + "', owner=" + owner + "}";
        }
    }

    /** Forced chunks by owner, normal and ticking kept apart. */
    public static class TicketTracker<T extends Comparable<? super T>> {
        private final Map<TicketOwner<T>, LongSet> chunks = new HashMap<>();
        private final Map<TicketOwner<T>, LongSet> tickingChunks = new HashMap<>();

        public Map<TicketOwner<T>, LongSet> getChunks() {
            return Collections.unmodifiableMap(chunks);
        }

        public Map<TicketOwner<T>, LongSet> getTickingChunks() {
            return Collections.unmodifiableMap(tickingChunks);
        }

        public boolean isEmpty() {
            return chunks.isEmpty() && tickingChunks.isEmpty();
        }

        /** Adds the chunk key for the owner; false if it was there already. */
        public boolean add(TicketOwner<T> owner, long chunk, boolean ticking) {
            return (ticking ? tickingChunks : chunks).computeIfAbsent(owner, o -> new LongOpenHashSet()).add(chunk);
        }

        /** Removes the chunk key of the owner; false if it was not there. */
        public boolean remove(TicketOwner<T> owner, long chunk, boolean ticking) {
            Map<TicketOwner<T>, LongSet> map = ticking ? tickingChunks : chunks;
            LongSet set = map.get(owner);
            if (set == null || !set.remove(chunk)) return false;
            if (set.isEmpty()) map.remove(owner);
            return true;
        }
    }
}
