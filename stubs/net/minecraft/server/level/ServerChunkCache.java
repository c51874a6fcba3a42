// Stand-in for Minecraft 1.20.1: the chunk source of a server level and its region tickets.
package net.minecraft.server.level;

import it.unimi.dsi.fastutil.longs.Long2IntMap;
import it.unimi.dsi.fastutil.longs.Long2IntOpenHashMap;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.chunk.LevelChunk;

public class ServerChunkCache {
    private final ServerLevel level;
    /** Lowest ticket level placed on each chunk. */
    private final Long2IntMap tickets = new Long2IntOpenHashMap();

    public ServerChunkCache(ServerLevel level) { this.level = level; }

    public boolean m_5563_(int x, int z) { return level.m_7232_(x, z); }

    public LevelChunk m_7131_(int x, int z) { return level.m_7232_(x, z) ? level.getChunk(x, z) : null; }

    /** A ticket of level 33 - radius on the chunk; it loads the chunks within radius. */
    public <T> void m_8387_(TicketType<T> type, ChunkPos pos, int radius, T value) {
        tickets.merge(pos.m_45588_(), 33 - radius, Math::min);
        for (int dx = -radius; dx <= radius; dx++)
            for (int dz = -radius; dz <= radius; dz++) level.loadChunk(pos.f_45578_ + dx, pos.f_45579_ + dz);
    }

    /** Level tickets give the chunk: ticket level plus distance to the ticket's chunk, lowest wins; 34 if none. */
    public int ticketLevel(int cx, int cz) {
        int best = 34;
        for (Long2IntMap.Entry e : tickets.long2IntEntrySet()) {
            int tx = (int) e.getLongKey(), tz = (int) (e.getLongKey() >> 32);
            best = Math.min(best, e.getIntValue() + Math.max(Math.abs(tx - cx), Math.abs(tz - cz)));
        }
        return best;
    }
}
