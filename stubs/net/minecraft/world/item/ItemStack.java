// Stand-in for Minecraft 1.20.1: a stack of one item (the count is not modelled).
package net.minecraft.world.item;

public class ItemStack {
    private final Item item;

    public ItemStack(Item item) { this.item = item; }

    public Item m_41720_() { return item; }
}
