/*
 * Builds the mod's configuration screen from its ModContainer. Each config section is shown
 * through a subclass that hides the list-valued keys and, from m_7379_, reformats the config file
 * through ConfigFileFormatter.
 */
package com.lorrenor.instantunify;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraftforge.fml.ModContainer;
import net.minecraftforge.fml.config.ModConfig;
import net.neoforged.neoforge.client.gui.ConfigurationScreen;

public final class SettingsScreen {
  // Leaves the list entries out of the settings screen
  private static final ConfigurationScreen.ConfigurationSectionScreen.Filter HIDE_LISTS =
      (context, key, element) -> InstantUnifyConfig.LIST_KEYS.contains(key) ? null : element;

  private SettingsScreen() {}

  /**
   * The factory lambda makes every section this screen opens a SettingsSection, so HIDE_LISTS
   * applies to all of them.
   */
  public static Screen create(ModContainer modContainer, Screen parent) {
    return new ConfigurationScreen(
        modContainer,
        parent,
        (screen, type, modConfig, title) ->
            new SettingsSection(screen, type, modConfig, title));
  }

  private static final class SettingsSection extends ConfigurationScreen.ConfigurationSectionScreen {
    private SettingsSection(Screen parent, ModConfig.Type type, ModConfig modConfig, Component title) {
      super(parent, type, modConfig, Component.m_237115_("instantunify.config.openSettings"), HIDE_LISTS);
    }

    @Override
    public void m_7379_() {
      super.m_7379_();
      ConfigFileFormatter.format();
    }
  }
}
