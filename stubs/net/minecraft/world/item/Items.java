// Stand-in for Minecraft 1.20.1: the vanilla items the mod and its tests use.
package net.minecraft.world.item;

public class Items {
    public static final Item AIR = new Item();
    public static final Item BOW = new BowItem();
    public static final Item CROSSBOW = new CrossbowItem();
    public static final Item IRON_SWORD = new Item();
}
