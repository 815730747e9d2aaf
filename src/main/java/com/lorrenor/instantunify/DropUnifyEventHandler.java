/*
 * When the drop setting is on, swaps the stack of each item entity entering a level for
 * ItemUnifier's replacement, if any; other entities are left alone.
 */
package com.lorrenor.instantunify;

import net.minecraft.world.entity.item.ItemEntity;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public final class DropUnifyEventHandler {

    /**
     * LOWEST priority lets every higher-priority handler of this event run first.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public void onEntityJoinLevel(EntityJoinLevelEvent event) {
        if (!InstantUnifyConfig.drop() || event.getLevel().m_5776_()) {
            return;
        }

        if (event.getEntity() instanceof ItemEntity itemEntity) {
            ItemUnifier.replace(itemEntity.m_32055_()).ifPresent(itemEntity::m_32045_);
        }
    }
}
