// Stand-in for Minecraft 1.20.1: a world: chunks of block states and block entities, plus entities by UUID.
package net.minecraft.world.level;

import it.unimi.dsi.fastutil.longs.Long2ObjectMap;
import it.unimi.dsi.fastutil.longs.Long2ObjectOpenHashMap;
import it.unimi.dsi.fastutil.longs.LongOpenHashSet;
import it.unimi.dsi.fastutil.longs.LongSet;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.scores.Scoreboard;

/**
 * Keeps chunks as block-state maps with a separate set of loaded keys, and entities in one UUID
 * map. It has a fixed build height, one biome and full-cube ray casting, where the real level
 * reads the dimension type, per-position biomes and block shapes.
 */
public abstract class Level {
    /** OVERWORLD. */
    public static final ResourceKey<Level> f_46428_ = ResourceKey.create(new ResourceLocation("dimension"), new ResourceLocation("overworld"));
    /**
     * Fixed bounds; the real level takes its minimum and height from the dimension type.
     */
    private static final int MIN_Y = -64, MAX_Y = 320;

    /** random. */
    public final RandomSource f_46441_ = RandomSource.create();
    private final ResourceKey<Level> dimension;
    private final boolean isClientSide;
    /** Chunk data by ChunkPos key; it stays while the chunk is unloaded. */
    private final Long2ObjectMap<LevelChunk> chunks = new Long2ObjectOpenHashMap<>();
    private final LongSet loaded = new LongOpenHashSet();
    /** Entities by UUID (the stand-in does not tie entities to chunk loading). */
    protected final Map<UUID, Entity> entities = new LinkedHashMap<>();
    protected long gameTime;
    private Holder<Biome> biome = Holder.direct(new Biome(0.8f));

    protected Level(ResourceKey<Level> dimension, boolean isClientSide) {
        this.dimension = dimension;
        this.isClientSide = isClientSide;
    }

    public ResourceKey<Level> m_46472_() { return dimension; }
    public boolean m_5776_() { return isClientSide; }
    public long m_46467_() { return gameTime; }
    public MinecraftServer m_7654_() { return null; }
    public abstract Scoreboard getScoreboard();
    public int m_141937_() { return MIN_Y; }
    /**
     * One biome for every position, unlike the real level, which looks it up per position.
     */
    public Holder<Biome> m_204166_(BlockPos pos) { return biome; }
    /** Sets the level's single biome. */
    public void setBiome(Biome b) { biome = Holder.direct(b); }

    public boolean m_7232_(int cx, int cz) { return loaded.contains(ChunkPos.m_45589_(cx, cz)); }
    public void loadChunk(int cx, int cz) { loaded.add(ChunkPos.m_45589_(cx, cz)); }

    /** The chunk's data, loaded or not; created empty if absent. */
    public LevelChunk getChunk(int cx, int cz) { return chunks.computeIfAbsent(ChunkPos.m_45589_(cx, cz), k -> new LevelChunk()); }

    protected List<LevelChunk> loadedChunks() {
        List<LevelChunk> out = new ArrayList<>();
        for (long k : loaded) if (chunks.containsKey(k)) out.add(chunks.get(k));
        return out;
    }

    private LevelChunk chunkAt(BlockPos pos) { return chunks.get(ChunkPos.m_45589_(pos.m_123341_() >> 4, pos.m_123343_() >> 4)); }

    public BlockState m_8055_(BlockPos pos) {
        LevelChunk c = chunkAt(pos);
        return c == null ? Blocks.f_50016_.m_49966_() : c.getBlockState(pos);
    }

    public BlockEntity m_7702_(BlockPos pos) {
        LevelChunk c = chunkAt(pos);
        return c == null ? null : c.m_62954_().get(pos);
    }

    /** Sets the state and loads its chunk; a changed block drops its block entity, an EntityBlock gets a new one. */
    public boolean m_7731_(BlockPos pos, BlockState state, int flags) {
        if (pos.m_123342_() < MIN_Y || pos.m_123342_() >= MAX_Y) return false;
        loadChunk(pos.m_123341_() >> 4, pos.m_123343_() >> 4);
        LevelChunk c = getChunk(pos.m_123341_() >> 4, pos.m_123343_() >> 4);
        BlockState old = c.setBlockState(pos, state);
        if (old == state) return false;
        if (old.m_60734_() != state.m_60734_()) c.m_62954_().remove(pos);
        if (state.m_60734_() instanceof EntityBlock eb && !c.m_62954_().containsKey(pos)) {
            BlockEntity be = eb.m_142194_(pos.m_7949_(), state);
            if (be != null) {
                be.setLevel(this);
                c.m_62954_().put(pos.m_7949_(), be);
            }
        }
        return true;
    }

    /**
     * The real method keeps the fluid of a waterlogged block and passes isMoving on; here the
     * block always becomes air.
     */
    public boolean m_7471_(BlockPos pos, boolean isMoving) { return m_7731_(pos, Blocks.f_50016_.m_49966_(), 3); }

    /** One above the highest block of the column that counts for the type; the lowest Y if none. */
    public int m_6924_(Heightmap.Types type, int x, int z) {
        if (!chunks.containsKey(ChunkPos.m_45589_(x >> 4, z >> 4))) return MIN_Y;
        for (int y = MAX_Y - 1; y >= MIN_Y; y--) {
            if (type.isOpaque(m_8055_(new BlockPos(x, y, z)))) return y + 1;
        }
        return MIN_Y;
    }

    /** Marches the ray block by block (voxel traversal) and stops at the first block the context says stops it. */
    public BlockHitResult m_45547_(ClipContext c) {
        Vec3 a = c.from, b = c.to;
        double dx = b.f_82479_ - a.f_82479_, dy = b.f_82480_ - a.f_82480_, dz = b.f_82481_ - a.f_82481_;
        BlockPos p = BlockPos.containing(a.f_82479_, a.f_82480_, a.f_82481_);
        int x = p.m_123341_(), y = p.m_123342_(), z = p.m_123343_();
        int sx = (int) Math.signum(dx), sy = (int) Math.signum(dy), sz = (int) Math.signum(dz);
        double tdx = Math.abs(1 / dx), tdy = Math.abs(1 / dy), tdz = Math.abs(1 / dz);
        double tx = sx == 0 ? Double.POSITIVE_INFINITY : (sx > 0 ? x + 1 - a.f_82479_ : a.f_82479_ - x) * tdx;
        double ty = sy == 0 ? Double.POSITIVE_INFINITY : (sy > 0 ? y + 1 - a.f_82480_ : a.f_82480_ - y) * tdy;
        double tz = sz == 0 ? Double.POSITIVE_INFINITY : (sz > 0 ? z + 1 - a.f_82481_ : a.f_82481_ - z) * tdz;
        double t = 0;
        Direction face = Direction.UP;
        while (t <= 1) {
            BlockPos cell = new BlockPos(x, y, z);
            // Any stopping block counts as a full cube, whereas the real clip tests against the
            // block's shape.
            if (c.hits(m_8055_(cell))) return new BlockHitResult(a.m_82549_(new Vec3(dx, dy, dz).m_82490_(t)), face, cell, false);
            if (tx <= ty && tx <= tz) { t = tx; tx += tdx; x += sx; face = sx > 0 ? Direction.WEST : Direction.EAST; }
            else if (ty <= tz) { t = ty; ty += tdy; y += sy; face = sy > 0 ? Direction.DOWN : Direction.UP; }
            else { t = tz; tz += tdz; z += sz; face = sz > 0 ? Direction.NORTH : Direction.SOUTH; }
        }
        return BlockHitResult.m_82426_(b, face, BlockPos.containing(b.f_82479_, b.f_82480_, b.f_82481_));
    }

    public boolean addFreshEntity(Entity entity) {
        // An entity with the same UUID is silently replaced and true is returned, whereas the real
        // server level refuses a duplicate UUID.
        entities.put(entity.m_20148_(), entity);
        return true;
    }

    public Player m_46003_(UUID id) { return entities.get(id) instanceof Player p && !p.m_213877_() ? p : null; }

    /** Entities of the class whose position lies in the box and that pass the filter. */
    public <T extends Entity> List<T> m_6443_(Class<T> type, AABB box, Predicate<? super T> filter) {
        List<T> out = new ArrayList<>();
        for (Entity e : List.copyOf(entities.values())) {
            // Only the entity's position point is tested against the box, whereas the real method
            // tests the entity's bounding box.
            if (e.m_213877_() || !type.isInstance(e) || !box.contains(e.m_20185_(), e.m_20186_(), e.m_20189_())) continue;
            T t = type.cast(e);
            if (filter.test(t)) out.add(t);
        }
        return out;
    }
}
