// Stand-in for NeoForge's config screen (not its code): a button for each of the mod's configs
// opens its section through the section factory; a section lists the spec's entries that the
// filter keeps, and closing it returns to its parent.
package net.neoforged.neoforge.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.fml.ModContainer;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.config.ModConfig;

public class ConfigurationScreen extends Screen {
    @FunctionalInterface
    public interface SectionFactory {
        Screen create(ConfigurationScreen screen, ModConfig.Type type, ModConfig modConfig, Component title);
    }

    private final ModContainer mod;
    private final Screen parent;
    private final SectionFactory sectionScreen;

    public ConfigurationScreen(ModContainer mod, Screen parent, SectionFactory sectionScreen) {
        super(Component.m_237113_(mod.getModId()));
        this.mod = mod;
        this.parent = parent;
        this.sectionScreen = sectionScreen;
    }

    @Override
    protected void m_7856_() {
        int y = 40;
        for (ModConfig config : ModLoadingContext.get().getConfigs()) {
            if (config.getModId().equals(this.mod.getModId())) {
                Component title = Component.m_237113_(config.getType().name());
                m_142416_(Button.m_253074_(title, b -> this.f_96541_.m_91152_(this.sectionScreen.create(this, config.getType(), config, title)))
                        .m_252987_(this.f_96543_ / 2 - 100, y, 200, 20).m_253136_());
                y += 24;
            }
        }
    }

    @Override
    public void m_7379_() {
        this.f_96541_.m_91152_(this.parent);
    }

    public static class ConfigurationSectionScreen extends Screen {
        public record Context(ModConfig.Type type, ModConfig modConfig) {
        }

        public record Element(String key, ForgeConfigSpec.ConfigValue<?> value) {
        }

        /** Maps each entry to what the section shows, or to null to leave it out. */
        @FunctionalInterface
        public interface Filter {
            Element filterEntry(Context context, String key, Element original);
        }

        private final Screen parent;
        /** The entries shown. */
        public final List<Element> elements = new ArrayList<>();

        public ConfigurationSectionScreen(Screen parent, ModConfig.Type type, ModConfig modConfig, Component title, Filter filter) {
            super(title);
            this.parent = parent;
            Context context = new Context(type, modConfig);
            for (ForgeConfigSpec.ConfigValue<?> value : modConfig.getSpec().getValues()) {
                // Only the last path segment names an entry, and all values are listed flat, while
                // NeoForge shows nested config sections as their own subscreens.
                String key = value.getPath().get(value.getPath().size() - 1);
                Element element = filter.filterEntry(context, key, new Element(key, value));
                if (element != null) {
                    this.elements.add(element);
                }
            }
        }

        @Override
        public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
            m_280273_(graphics);
            graphics.m_280653_(this.f_96547_, this.f_96539_, this.f_96543_ / 2, 6, 0xFFFFFF);
            for (int i = 0; i < this.elements.size(); i++) {
                Element element = this.elements.get(i);
                // Values are drawn as read-only text here, unlike NeoForge's section screen, which
                // gives each entry an editing widget.
                graphics.m_280653_(this.f_96547_, Component.m_237113_(element.key() + " = " + element.value().get()),
                        this.f_96543_ / 2, 24 + i * 12, 0xFFFFFF);
            }
            super.m_88315_(graphics, mouseX, mouseY, partialTick);
        }

        @Override
        public void m_7379_() {
            this.f_96541_.m_91152_(this.parent);
        }
    }
}
