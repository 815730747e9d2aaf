/*
 * Builds the in-game settings screen with the Cloth Config library. register installs a factory
 * that opens ConfigHubScreen, which calls createScreen when its settings button is pressed.
 * createScreen reads each current value from InstantUnifyConfig and gives each entry that value, a
 * default and one of its setters, with InstantUnifyConfig::save as the saving action. Labels and
 * tooltips use keys built by field and tooltip, and wrapped re-wraps each tooltip every time it is
 * requested.
 */
package com.lorrenor.instantunify;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Optional;
import java.util.function.Consumer;
import java.util.function.Supplier;

import me.shedaniel.clothconfig2.api.AbstractConfigListEntry;
import me.shedaniel.clothconfig2.api.ConfigBuilder;
import me.shedaniel.clothconfig2.api.ConfigCategory;
import me.shedaniel.clothconfig2.api.ConfigEntryBuilder;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.FormattedText;
import net.minecraft.network.chat.Style;
import net.minecraftforge.client.ConfigScreenHandler;
import net.minecraftforge.fml.ModLoadingContext;

public final class ClothConfigIntegration {

    /**
     * Maximum tooltip line width in pixels passed to the font splitter, so a long tooltip becomes
     * several lines no wider than this.
     */
    private static final int TOOLTIP_WIDTH = 200;

    private ClothConfigIntegration() {
    }

    public static void register() {
        // The factory ignores its client argument and makes a new ConfigHubScreen on each request,
        // with the calling screen as parent so that leaving the hub returns there.
        ModLoadingContext.get().registerExtensionPoint(ConfigScreenHandler.ConfigScreenFactory.class,
                () -> new ConfigScreenHandler.ConfigScreenFactory((client, parent) -> new ConfigHubScreen(parent)));
        ConfigTooltipRenderer.register();
    }

    static Screen createScreen(Minecraft minecraft, Screen parent) {
        ConfigBuilder builder = ConfigBuilder.create()
                .setParentScreen(parent)
                .setTitle(Component.m_237115_("instantunify.config.title"));
        builder.setSavingRunnable(InstantUnifyConfig::save);

        ConfigEntryBuilder entries = builder.entryBuilder();

        ConfigCategory lists = builder.getOrCreateCategory(Component.m_237115_("instantunify.config.category.lists"));
        // Each enum constant's label key is its name lower-cased under Locale.ROOT, so a constant
        // named FOO maps to instantunify.config.listMode.foo on any system locale.
        add(lists, entries, "listMode", entries.startEnumSelector(field("listMode"), InstantUnifyConfig.ListMode.class, InstantUnifyConfig.listMode())
                .setDefaultValue(InstantUnifyConfig.DEFAULT_LIST_MODE)
                .setEnumNameProvider(value -> Component.m_237115_("instantunify.config.listMode." + value.name().toLowerCase(Locale.ROOT)))
                .setTooltipSupplier(tooltipSupplier("listMode"))
                .setSaveConsumer(InstantUnifyConfig::setListMode)
                .build());

        ConfigCategory mods = builder.getOrCreateCategory(Component.m_237115_("instantunify.config.category.general"));
        add(mods, entries, "sameModNoUnify", booleanEntry(entries, "sameModNoUnify", InstantUnifyConfig.sameModNoUnify(), InstantUnifyConfig.DEFAULT_SAME_MOD_NO_UNIFY, InstantUnifyConfig::setSameModNoUnify));

        ConfigCategory events = builder.getOrCreateCategory(Component.m_237115_("instantunify.config.category.events"));
        add(events, entries, "drop", booleanEntry(entries, "drop", InstantUnifyConfig.drop(), InstantUnifyConfig.DEFAULT_DROP, InstantUnifyConfig::setDrop));
        add(events, entries, "death", booleanEntry(entries, "death", InstantUnifyConfig.death(), InstantUnifyConfig.DEFAULT_DEATH, InstantUnifyConfig::setDeath));
        add(events, entries, "second", booleanEntry(entries, "second", InstantUnifyConfig.second(), InstantUnifyConfig.DEFAULT_SECOND, InstantUnifyConfig::setSecond));
        add(events, entries, "change", booleanEntry(entries, "change", InstantUnifyConfig.change(), InstantUnifyConfig.DEFAULT_CHANGE, InstantUnifyConfig::setChange));
        add(events, entries, "gui", booleanEntry(entries, "gui", InstantUnifyConfig.gui(), InstantUnifyConfig.DEFAULT_GUI, InstantUnifyConfig::setGui));
        add(events, entries, "harvest", booleanEntry(entries, "harvest", InstantUnifyConfig.harvest(), InstantUnifyConfig.DEFAULT_HARVEST, InstantUnifyConfig::setHarvest));

        ConfigCategory performance = builder.getOrCreateCategory(Component.m_237115_("instantunify.config.category.performance"));
        add(performance, entries, "indexCache", booleanEntry(entries, "indexCache", InstantUnifyConfig.indexCache(), InstantUnifyConfig.DEFAULT_INDEX_CACHE, InstantUnifyConfig::setIndexCache));
        // Values are limited to 0 through 86400 seconds, one day; as with the toggles, the default
        // and the setter come from InstantUnifyConfig.
        add(performance, entries, "lazyIndexRefreshSeconds", entries.startIntField(field("lazyIndexRefreshSeconds"), InstantUnifyConfig.lazyIndexRefreshSeconds())
                .setDefaultValue(InstantUnifyConfig.DEFAULT_LAZY_INDEX_REFRESH_SECONDS)
                .setMin(0)
                .setMax(86400)
                .setTooltipSupplier(tooltipSupplier("lazyIndexRefreshSeconds"))
                .setSaveConsumer(InstantUnifyConfig::setLazyIndexRefreshSeconds)
                .build());

        Screen screen = builder.build();
        // The built screen is handed to ConfigTooltipRenderer.own before it is returned; that
        // class is also set up by register.
        ConfigTooltipRenderer.own(screen);
        return screen;
    }

    /**
     * Appends the entry to the category, so entries appear in the order add is called above.
     */
    private static void add(ConfigCategory category, ConfigEntryBuilder entries, String key, AbstractConfigListEntry<?> entry) {
        category.addEntry(entry);
    }

    /**
     * Builds a toggle labelled by field(key) that starts at current, resets to defaultValue, shows
     * the key's wrapped tooltip and passes the chosen value to saveConsumer.
     */
    private static AbstractConfigListEntry<?> booleanEntry(ConfigEntryBuilder entries, String key, boolean current, boolean defaultValue, Consumer<Boolean> saveConsumer) {
        return entries.startBooleanToggle(field(key), current)
                .setDefaultValue(defaultValue)
                .setTooltipSupplier(tooltipSupplier(key))
                .setSaveConsumer(saveConsumer)
                .build();
    }

    /**
     * Returns a supplier rather than a fixed array, so the tooltip is wrapped again with the
     * current font each time it is asked for; the Optional is never empty.
     */
    private static Supplier<Optional<Component[]>> tooltipSupplier(String key) {
        return () -> Optional.of(wrapped(tooltip(key)).toArray(new Component[0]));
    }

    // Splits the tooltip into lines no wider than TOOLTIP_WIDTH pixels.
    private static List<Component> wrapped(Component text) {
        Font font = Minecraft.m_91087_().f_91062_;
        List<Component> lines = new ArrayList<>();
        // Each resulting line keeps only its plain string from getString, so styling inside the
        // tooltip text is not carried into the line components.
        for (FormattedText line : font.m_92865_().m_92414_(text, TOOLTIP_WIDTH, Style.f_131099_)) {
            lines.add(Component.m_237113_(line.getString()));
        }
        // When splitting yields no lines, the unwrapped text is returned as the only line, so the
        // tooltip array never ends up empty.
        return lines.isEmpty() ? List.of(text) : lines;
    }

    /**
     * Label key for a setting, for example key drop gives instantunify.config.drop; tooltip
     * appends .tooltip to the same prefix, giving instantunify.config.drop.tooltip.
     */
    private static Component field(String key) {
        return Component.m_237115_("instantunify.config." + key);
    }

    private static Component tooltip(String key) {
        return Component.m_237115_("instantunify.config." + key + ".tooltip");
    }
}
