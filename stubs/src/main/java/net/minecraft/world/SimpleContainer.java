// Stand-in for Minecraft 1.20.1 (not its code): a plain container of N slots, such as a chest.
package net.minecraft.world;

import java.util.Arrays;

import net.minecraft.world.item.ItemStack;

public class SimpleContainer implements Container {
    private final ItemStack[] items;

    public SimpleContainer(int size) {
        this.items = new ItemStack[size];
        Arrays.fill(this.items, ItemStack.EMPTY);
    }

    @Override
    public int m_6643_() {
        return this.items.length;
    }

    @Override
    public ItemStack m_8020_(int index) {
        return this.items[index];
    }

    @Override
    public void m_6836_(int index, ItemStack stack) {
        this.items[index] = stack;
    }
}
