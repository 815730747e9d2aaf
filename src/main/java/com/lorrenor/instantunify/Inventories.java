/*
 * Walks a player inventory or an open menu slot by slot, asks ItemUnifier.replace about each stack
 * and writes back any replacement. Both loops return true when at least one slot changed, which a
 * caller can use to decide whether to sync.
 */
package com.lorrenor.instantunify;

import java.util.Optional;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

/**
 * 背包与容器中物品的替换入口。
 */
public final class Inventories {

    private Inventories() {
    }

    /**
     * 背包替换
     */
    public static boolean replaceInventory(ServerPlayer player) {
        // Takes the inventory from the player through m_150109_ and runs the slot loop below on
        // it.
        return replaceInventory(player.m_150109_());
    }

    /**
     * 背包替换
     */
    public static boolean replaceInventory(Inventory inventory) {
        boolean changed = false;
        // The slot count comes from m_6643_. Empty slots cost little, because replace returns
        // empty for them at once.
        for (int i = 0; i < inventory.m_6643_(); i++) {
            ItemStack slot = inventory.m_8020_(i);
            Optional<ItemStack> replaced = ItemUnifier.replace(slot);
            if (replaced.isPresent()) {
                inventory.m_6836_(i, replaced.get());
                changed = true;
            }
        }
        return changed;
    }

    /**
     * 容器替换，逐个槽位处理。
     */
    public static boolean replaceMenu(AbstractContainerMenu menu) {
        boolean changed = false;
        for (Slot slot : menu.f_38839_) {
            ItemStack current = slot.m_7993_();
            Optional<ItemStack> replaced = ItemUnifier.replace(current);
            if (replaced.isPresent()) {
                // Each replacement is written through the Slot's m_5852_.
                slot.m_5852_(replaced.get());
                changed = true;
            }
        }
        return changed;
    }
}
