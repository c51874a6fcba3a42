// Stand-in for Minecraft 1.20.1: the chunk source of a server level and its region tickets.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.chunk.LevelChunk;

public class ServerChunkCache {
    private final ServerLevel level;
    /** A region ticket: the chunk key and its level. */
    private record Ticket(long chunk, int level) {}
    /** Region tickets in place; a chunk may hold several. */
    private final List<Ticket> tickets = new ArrayList<>();

    public ServerChunkCache(ServerLevel level) { this.level = level; }

    public boolean m_5563_(int x, int z) { return level.m_7232_(x, z); }

    public LevelChunk m_7131_(int x, int z) { return level.m_7232_(x, z) ? level.getChunk(x, z) : null; }

    /** A ticket of level 33 - radius on the chunk; it loads the chunks within radius. */
    public <T> void m_8387_(TicketType<T> type, ChunkPos pos, int radius, T value) {
        tickets.add(new Ticket(pos.m_45588_(), 33 - radius));
        for (int dx = -radius; dx <= radius; dx++)
            for (int dz = -radius; dz <= radius; dz++) level.loadChunk(pos.f_45578_ + dx, pos.f_45579_ + dz);
    }

    /** Takes away one ticket that the same chunk and radius added. */
    public <T> void m_8438_(TicketType<T> type, ChunkPos pos, int radius, T value) {
        tickets.remove(new Ticket(pos.m_45588_(), 33 - radius));
    }

    /** Level tickets give the chunk: ticket level plus distance to the ticket's chunk, lowest wins; 34 if none. */
    public int ticketLevel(int cx, int cz) {
        int best = 34;
        for (Ticket t : tickets) {
            int tx = (int) t.chunk(), tz = (int) (t.chunk() >> 32);
            best = Math.min(best, t.level() + Math.max(Math.abs(tx - cx), Math.abs(tz - cz)));
        }
        return best;
    }
}
