// Stand-in for Cloth Config (not its code): the built settings screen. Tabs on top, the open
// tab's entries below, Save and Cancel at the bottom. While rendering it keeps the hovered
// entry's tooltip in "tooltips" and draws, at the start of the next frame, any still left there.
package me.shedaniel.clothconfig2.gui;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import me.shedaniel.clothconfig2.api.AbstractConfigListEntry;
import me.shedaniel.clothconfig2.api.ConfigCategory;
import me.shedaniel.clothconfig2.api.ConfigScreen;
import me.shedaniel.clothconfig2.api.Tooltip;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;

public class ClothConfigScreen extends Screen implements ConfigScreen {
    private final Screen parent;
    private final List<ConfigCategory> categories;
    private final Runnable savingRunnable;
    private final List<Tooltip> tooltips = new ArrayList<>();
    private final Map<AbstractWidget, AbstractConfigListEntry<?>> shown = new LinkedHashMap<>();
    private int tab;

    public ClothConfigScreen(Component title, Screen parent, List<ConfigCategory> categories, Runnable savingRunnable) {
        super(title);
        this.parent = parent;
        this.categories = categories;
        this.savingRunnable = savingRunnable;
    }

    @Override
    protected void m_7856_() {
        this.shown.clear();
        int tabWidth = (this.f_96543_ - 20) / Math.max(1, this.categories.size());
        for (int i = 0; i < this.categories.size(); i++) {
            final int index = i;
            Button button = Button.m_253074_(this.categories.get(i).name, b -> {
                this.tab = index;
                relayout();
            }).m_252987_(10 + i * tabWidth, 20, tabWidth - 2, 20).m_253136_();
            button.f_93623_ = i != this.tab;
            m_142416_(button);
        }
        int y = 48;
        for (AbstractConfigListEntry<?> entry : this.categories.get(this.tab).entries) {
            this.shown.put(m_142416_(entry.widget(20, y, this.f_96543_ - 40, this::relayout)), entry);
            y += 24;
        }
        // Cancel returns to the parent at once and drops any edits, whereas Cloth Config by
        // default first asks for confirmation when values were edited.
        m_142416_(Button.m_253074_(Component.m_237113_("Cancel"), b -> this.f_96541_.m_91152_(this.parent))
                .m_252987_(this.f_96543_ / 2 - 154, this.f_96544_ - 26, 150, 20).m_253136_());
        m_142416_(Button.m_253074_(Component.m_237113_("Save"), b -> {
            this.categories.forEach(category -> category.entries.forEach(AbstractConfigListEntry::save));
            this.savingRunnable.run();
            this.f_96541_.m_91152_(this.parent);
        }).m_252987_(this.f_96543_ / 2 + 4, this.f_96544_ - 26, 150, 20).m_253136_());
    }

    /** Lays the widgets out again, showing the changed values. */
    private void relayout() {
        init(this.f_96541_, this.f_96543_, this.f_96544_);
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // Tooltips queued during the previous frame are drawn here, before the background fill and
        // the widgets, so those land on top of them. Cloth Config draws its queued tooltips after
        // the widgets in the same frame, then clears them.
        for (Tooltip tooltip : this.tooltips) {
            for (int i = 0; i < tooltip.getText().size(); i++) {
                graphics.m_280648_(this.f_96547_, tooltip.getText().get(i), tooltip.getX(), tooltip.getY() + i * 10, 0xFFFFFF);
            }
        }
        this.tooltips.clear();
        m_280273_(graphics);
        graphics.m_280653_(this.f_96547_, this.f_96539_, this.f_96543_ / 2, 6, 0xFFFFFF);
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
        this.shown.forEach((widget, entry) -> {
            if (widget.isMouseOver(mouseX, mouseY)) {
                entry.tooltip.get().ifPresent(lines -> {
                    List<FormattedCharSequence> text = new ArrayList<>();
                    for (Component line : lines) {
                        text.add(new FormattedCharSequence(line.getString()));
                    }
                    this.tooltips.add(new Tooltip(mouseX, mouseY, text));
                });
            }
        });
    }
}
