// Stand-in for Minecraft 1.20.1: the vanilla blocks the mod and its tests use.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour.Properties;

/**
 * Logs, fences and grass blocks here are plain Blocks whose states have no properties, unlike
 * vanilla's axis, connection and snowy properties.
 */
public class Blocks {
    /** AIR. */
    public static final Block f_50016_ = new Block(Properties.m_284310_().noCollission());
    /** STONE. */
    public static final Block f_50069_ = new Block(Properties.m_284310_());
    public static final Block COBBLESTONE = new Block(Properties.m_284310_());
    /** DIRT. */
    public static final Block f_50493_ = new Block(Properties.m_284310_());
    /** GRASS_BLOCK. */
    public static final Block f_50440_ = new Block(Properties.m_284310_());
    /** SAND. */
    public static final Block f_49992_ = new Block(Properties.m_284310_());
    /** GRAVEL. */
    public static final Block f_49994_ = new Block(Properties.m_284310_());
    /** DIRT_PATH. */
    public static final Block f_152481_ = new Block(Properties.m_284310_());
    public static final Block GRASS = new TallGrassBlock(Properties.m_284310_().noCollission());
    public static final Block POPPY = new FlowerBlock(Properties.m_284310_().noCollission());
    public static final Block SNOW = new SnowLayerBlock(Properties.m_284310_().noCollission());
    /** SNOW_BLOCK. */
    public static final Block f_50127_ = new Block(Properties.m_284310_());
    /**
     * Leaves here have no distance or persistent properties, unlike vanilla.
     */
    public static final Block OAK_LEAVES = new LeavesBlock(Properties.m_284310_());
    /** OAK_LOG. */
    public static final Block f_49999_ = new Block(Properties.m_284310_());
    /** OAK_PLANKS. */
    public static final Block f_50705_ = new Block(Properties.m_284310_());
    /** OAK_FENCE. */
    public static final Block f_50132_ = new Block(Properties.m_284310_());
    /** OAK_STAIRS. */
    public static final Block f_50086_ = new StairBlock(Properties.m_284310_());
    public static final Block CHEST = new ChestBlock(Properties.m_284310_());
    public static final Block BARREL = new BarrelBlock(Properties.m_284310_());
    /** WATER. */
    public static final Block f_49990_ = new LiquidBlock(Properties.m_284310_().noCollission().liquid());
    /** BUBBLE_COLUMN. */
    public static final Block f_50628_ = new Block(Properties.m_284310_().noCollission().liquid());
}
