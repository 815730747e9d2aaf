// Stand-in for Minecraft 1.20.1 (not its code): one slot of a menu, over a container index.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

public class Slot {
    private final Container container;
    private final int index;

    public Slot(Container container, int index) {
        this.container = container;
        this.index = index;
    }

    public ItemStack m_7993_() {
        return this.container.m_8020_(this.index);
    }

    public void m_5852_(ItemStack stack) {
        this.container.m_6836_(this.index, stack);
    }
}
