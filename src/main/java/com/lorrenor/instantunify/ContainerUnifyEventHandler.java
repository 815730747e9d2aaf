/*
 * When the gui setting is on, unifies a container menu's items as a server player opens it, and
 * calls m_38946_ on the menu only if Inventories.replaceMenu reports a change.
 */
package com.lorrenor.instantunify;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.entity.player.PlayerContainerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public final class ContainerUnifyEventHandler {

    @SubscribeEvent
    public void onContainerOpen(PlayerContainerEvent.Open event) {
        if (!InstantUnifyConfig.gui() || !(event.getEntity() instanceof ServerPlayer player) || player.m_9236_().m_5776_()) {
            return;
        }

        if (Inventories.replaceMenu(event.getContainer())) {
            event.getContainer().m_38946_();
        }
    }
}
