// Stand-in for Minecraft 1.20.1 (not its code): a player's 41 slots (36 main, 4 armour, offhand).
package net.minecraft.world.entity.player;

import net.minecraft.world.SimpleContainer;

public class Inventory extends SimpleContainer {
    public Inventory() {
        super(41);
    }
}
