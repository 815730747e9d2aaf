/*
 * Rebuilds ItemUnifier and reformats the config file whenever this mod's config is loaded or
 * reloaded, so both the first load and later edits take effect.
 */
package com.lorrenor.instantunify;

import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.event.config.ModConfigEvent;

public final class ConfigReloadEventHandler {

    @SubscribeEvent
    public void onConfigLoading(ModConfigEvent.Loading event) {
        if (isOurConfig(event)) {
            ItemUnifier.reload();
            ConfigFileFormatter.format();
        }
    }

    @SubscribeEvent
    public void onConfigReloading(ModConfigEvent.Reloading event) {
        if (isOurConfig(event)) {
            ItemUnifier.reload();
            ConfigFileFormatter.format();
        }
    }

    private static boolean isOurConfig(ModConfigEvent event) {
        // Compares the spec by identity, so config events for any other mod are ignored.
        return event.getConfig().getSpec() == InstantUnifyConfig.SPEC;
    }
}
