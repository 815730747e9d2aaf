// Stand-in for Minecraft 1.20.1 (not its code): a block type.
package net.minecraft.world.level.block;

import net.minecraft.core.Holder;

public class Block {
    private final Holder.Reference<Block> holder = new Holder.Reference<>();

    public Holder.Reference<Block> m_204297_() {
        return this.holder;
    }
}
