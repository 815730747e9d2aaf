package com.lorrenor.instantunify;

import net.minecraftforge.event.TagsUpdatedEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/** Reloads the unifier when tags are updated. */
public final class TagReloadEventHandler {

    @SubscribeEvent
    public void onTagsUpdated(TagsUpdatedEvent event) {
        // Tags feed every material key, so a tag update must reload the unifier.
        ItemUnifier.reload();
    }
}
