// Stand-in for Minecraft 1.20.1: a level on the server: ticks, chunk tickets, saved data, players.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.ForcedChunksSavedData;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;
import net.minecraft.world.level.storage.DimensionDataStorage;
import net.minecraft.world.scores.Scoreboard;

/**
 * Keeps a game clock, a region-ticket chunk source, saved data and a structure manager on top of
 * the plain level, and its tick covers only block entity tickers and entity tick counts. It does
 * none of the real level's weather, spawning or chunk work.
 */
public class ServerLevel extends Level implements ServerLevelAccessor {
    private final MinecraftServer server;
    private final ServerChunkCache chunkSource = new ServerChunkCache(this);
    private final DimensionDataStorage dataStorage = new DimensionDataStorage();
    private final StructureTemplateManager structureManager = new StructureTemplateManager();

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension) {
        super(dimension, false);
        this.server = server;
    }

    @Override public MinecraftServer m_7654_() { return server; }
    @Override public Scoreboard getScoreboard() { return server.getScoreboard(); }
    public ServerChunkCache m_7726_() { return chunkSource; }
    public DimensionDataStorage m_8895_() { return dataStorage; }
    public StructureTemplateManager m_215082_() { return structureManager; }
    public void setGameTime(long time) { gameTime = time; }

    public Entity m_8791_(UUID id) {
        Entity e = entities.get(id);
        return e == null || e.m_213877_() ? null : e;
    }

    public List<ServerPlayer> m_6907_() {
        List<ServerPlayer> out = new ArrayList<>();
        for (Entity e : entities.values()) if (e instanceof ServerPlayer p && !p.m_213877_()) out.add(p);
        return out;
    }

    /**
     * Entities tick in a loaded chunk whose ticket level is at most 31: a /forceload chunk is 31, a region
     * ticket gives 33 - radius + distance, a player gives 31 - simulation distance + distance.
     */
    public boolean m_143340_(BlockPos pos) {
        // Entity ticking is worked out here from forced chunks, region tickets and player
        // distance, where the real level asks its entity section manager.
        int cx = pos.m_123341_() >> 4, cz = pos.m_123343_() >> 4;
        if (!m_7232_(cx, cz)) return false;
        ForcedChunksSavedData forced = dataStorage.m_164858_(ForcedChunksSavedData::m_151483_, "chunks");
        if (forced != null && forced.m_46116_().contains(ChunkPos.m_45589_(cx, cz))) return true;
        if (chunkSource.ticketLevel(cx, cz) <= 31) return true;
        int simulation = server.m_6846_().m_184213_();
        for (ServerPlayer p : m_6907_()) {
            BlockPos pp = p.m_20183_();
            if (Math.max(Math.abs((pp.m_123341_() >> 4) - cx), Math.abs((pp.m_123343_() >> 4) - cz)) <= simulation) return true;
        }
        return false;
    }

    /** One game tick: time +1, block entity tickers of loaded chunks, tick counts of entity-ticking entities. */
    public void tick() {
        gameTime++;
        for (LevelChunk chunk : loadedChunks()) {
            for (BlockEntity be : List.copyOf(chunk.m_62954_().values())) tickBlockEntity(be);
        }
        for (Entity e : List.copyOf(entities.values())) {
            // Only the tick counter rises; unlike the real level, no entity's own tick method is
            // called.
            if (!e.m_213877_() && m_143340_(e.m_20183_())) e.f_19797_++;
        }
        entities.values().removeIf(Entity::m_213877_);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private void tickBlockEntity(BlockEntity be) {
        BlockPos pos = be.m_58899_();
        BlockState state = m_8055_(pos);
        if (m_7702_(pos) != be || !(state.m_60734_() instanceof EntityBlock block)) return;
        BlockEntityTicker ticker = block.m_142354_(this, state, be.m_58903_());
        if (ticker != null) ticker.m_155252_(this, pos, state, be);
    }
}
