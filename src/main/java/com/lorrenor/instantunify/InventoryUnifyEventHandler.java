/*
 * Two server-side triggers: a timed pass over each player's inventory while "second" is on, and a
 * listener attached at login that unifies a slot as soon as it changes while "change" is on.
 */
package com.lorrenor.instantunify;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerListener;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public final class InventoryUnifyEventHandler {

    @SubscribeEvent
    public void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Only the END phase is used, so each player is handled once per tick.
        if (!InstantUnifyConfig.second() || event.phase != TickEvent.Phase.END) {
            return;
        }
        if (event.player.m_9236_().m_5776_()) {
            return;
        }
        // 每 20 tick 执行一次
        if (event.player.m_9236_().m_46467_() % 20 != 18) {
            return;
        }
        // 有替换时把背包变化同步给客户端
        ServerPlayer player = (ServerPlayer) event.player;
        if (Inventories.replaceInventory(player)) {
            player.f_36096_.m_38946_();
        }
    }

    @SubscribeEvent
    public void onPlayerLoggedIn(PlayerEvent.PlayerLoggedInEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player) || player.m_9236_().m_5776_()) {
            return;
        }
        // Attached once per login whatever "change" is set to. The setting is read on every
        // callback instead, so toggling it takes effect without relogging.
        player.f_36096_.m_38893_(new ContainerListener() {
            @Override
            public void m_7934_(AbstractContainerMenu menu, int index, ItemStack stack) {
                // Rejects indexes outside the menu's slot list before reading from that list.
                if (!InstantUnifyConfig.change() || index < 0 || index >= menu.m_38927_().size()) {
                    return;
                }
                // m_182406_ receives m_182424_ along with the index and the replacement stack.
                ItemUnifier.replace(menu.m_38927_().get(index))
                        .ifPresent(replaced -> menu.m_182406_(index, menu.m_182424_(), replaced));
            }

            @Override
            public void m_142153_(AbstractContainerMenu menu, int index, int value) {
                // 数据槽变化不处理
            }
        });
    }
}
