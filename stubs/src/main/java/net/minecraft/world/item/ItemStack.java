// Stand-in for Minecraft 1.20.1 (not its code): a count of an item, with an optional NBT tag
// (kept as its text).
package net.minecraft.world.item;

import java.util.Objects;

import net.minecraftforge.registries.ForgeRegistries;

public class ItemStack {
    public static final ItemStack EMPTY = new ItemStack(null, 0);

    private final Item item;
    private final int count;
    private String tag;

    public ItemStack(Item item, int count) {
        this.item = item;
        this.count = count;
    }

    public boolean m_41619_() {
        return this.item == null || this.count <= 0;
    }

    public boolean m_41782_() {
        return this.tag != null;
    }

    public Item m_41720_() {
        return this.item;
    }

    public int m_41613_() {
        return this.count;
    }

    /** Host: sets the NBT tag, as SNBT text. */
    public ItemStack setTag(String snbt) {
        this.tag = snbt;
        return this;
    }

    /** Host: same item, count and tag. */
    public static boolean matches(ItemStack a, ItemStack b) {
        return a.m_41619_() ? b.m_41619_() : a.item == b.item && a.count == b.count && Objects.equals(a.tag, b.tag);
    }

    @Override
    public String toString() {
        return this.count + " " + (m_41619_() ? "air" : ForgeRegistries.ITEMS.getKey(this.item));
    }
}
