/*
 * When the death setting is on, replaces each dropped item's stack with ItemUnifier's result, if
 * it returns one.
 */
package com.lorrenor.instantunify;

import net.minecraftforge.event.entity.living.LivingDropsEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public final class DeathUnifyEventHandler {

    /**
     * LOWEST priority runs after higher-priority handlers, so drops they add are unified too.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public void onLivingDrops(LivingDropsEvent event) {
        if (!InstantUnifyConfig.death()) {
            return;
        }

        event.getDrops().forEach(drop -> ItemUnifier.replace(drop.m_32055_()).ifPresent(drop::m_32045_));
    }
}
