// Stand-in for Minecraft 1.20.1 (not its code): an item type.
package net.minecraft.world.item;

import net.minecraft.core.Holder;

public class Item {
    private final Holder.Reference<Item> holder = new Holder.Reference<>();

    public Holder.Reference<Item> m_204114_() {
        return this.holder;
    }
}
