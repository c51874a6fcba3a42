// Stand-in for Minecraft 1.20.1: the vanilla blocks the mod and its tests use.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour.Properties;

public class Blocks {
    public static final Block AIR = new Block(Properties.of().noCollission());
    public static final Block STONE = new Block(Properties.of());
    public static final Block COBBLESTONE = new Block(Properties.of());
    public static final Block DIRT = new Block(Properties.of());
    public static final Block GRASS_BLOCK = new Block(Properties.of());
    public static final Block SAND = new Block(Properties.of());
    public static final Block GRAVEL = new Block(Properties.of());
    /** DIRT_PATH. */
    public static final Block f_152481_ = new Block(Properties.of());
    public static final Block GRASS = new TallGrassBlock(Properties.of().noCollission());
    public static final Block POPPY = new FlowerBlock(Properties.of().noCollission());
    public static final Block SNOW = new SnowLayerBlock(Properties.of().noCollission());
    public static final Block SNOW_BLOCK = new Block(Properties.of());
    public static final Block OAK_LEAVES = new LeavesBlock(Properties.of());
    public static final Block OAK_LOG = new Block(Properties.of());
    public static final Block OAK_PLANKS = new Block(Properties.of());
    public static final Block OAK_FENCE = new Block(Properties.of());
    public static final Block OAK_STAIRS = new StairBlock(Properties.of());
    public static final Block CHEST = new ChestBlock(Properties.of());
    public static final Block BARREL = new BarrelBlock(Properties.of());
    /** WATER. */
    public static final Block f_49990_ = new LiquidBlock(Properties.of().noCollission().liquid());
    /** BUBBLE_COLUMN. */
    public static final Block f_50628_ = new Block(Properties.of().noCollission().liquid());
}
