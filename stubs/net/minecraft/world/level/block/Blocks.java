// Stand-in for Minecraft 1.20.1: the vanilla blocks the mod and its tests use.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour.Properties;

public class Blocks {
    /** AIR. */
    public static final Block f_50016_ = new Block(Properties.of().noCollission());
    public static final Block STONE = new Block(Properties.of());
    public static final Block COBBLESTONE = new Block(Properties.of());
    /** DIRT. */
    public static final Block f_50493_ = new Block(Properties.of());
    /** GRASS_BLOCK. */
    public static final Block f_50440_ = new Block(Properties.of());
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
    /** OAK_PLANKS. */
    public static final Block f_50705_ = new Block(Properties.of());
    /** OAK_FENCE. */
    public static final Block f_50132_ = new Block(Properties.of());
    /** OAK_STAIRS. */
    public static final Block f_50086_ = new StairBlock(Properties.of());
    public static final Block CHEST = new ChestBlock(Properties.of());
    public static final Block BARREL = new BarrelBlock(Properties.of());
    /** WATER. */
    public static final Block f_49990_ = new LiquidBlock(Properties.of().noCollission().liquid());
    /** BUBBLE_COLUMN. */
    public static final Block f_50628_ = new Block(Properties.of().noCollission().liquid());
}
