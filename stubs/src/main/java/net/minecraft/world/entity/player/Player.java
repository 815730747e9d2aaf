// Stand-in for Minecraft 1.20.1 (not its code): a player, its inventory and the menu over it.
package net.minecraft.world.entity.player;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.Level;

public class Player extends Entity {
    private final Inventory inventory = new Inventory();
    public final AbstractContainerMenu f_36096_ = new AbstractContainerMenu(this.inventory);

    public Player(Level level) {
        super(level);
    }

    public Inventory m_150109_() {
        return this.inventory;
    }
}
