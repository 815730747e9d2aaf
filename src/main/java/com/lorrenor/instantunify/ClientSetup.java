/*
 * Registers the settings screen integration on the client, but only when the cloth_config mod is
 * loaded; otherwise it does nothing.
 */
package com.lorrenor.instantunify;

import net.minecraftforge.fml.ModList;

public final class ClientSetup {

    private static final String CLOTH_CONFIG_MOD_ID = "cloth_config";

    private ClientSetup() {
    }

    public static void init() {
        if (!ModList.get().isLoaded(CLOTH_CONFIG_MOD_ID)) {
            return;
        }
        ClothConfigIntegration.register();
    }
}
