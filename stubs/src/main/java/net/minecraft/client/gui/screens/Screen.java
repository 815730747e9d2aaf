// Stand-in for Minecraft 1.20.1 (not its code): a screen of widgets.
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.network.chat.Component;

public class Screen {
    protected final Component f_96539_;
    public int f_96543_;
    public int f_96544_;
    protected Minecraft f_96541_;
    protected Font f_96547_;
    private final List<AbstractWidget> widgets = new ArrayList<>();

    protected Screen(Component title) {
        this.f_96539_ = title;
    }

    /** Host: sets the size and runs init with the widgets cleared, as setScreen and resizing do. */
    public void init(Minecraft minecraft, int width, int height) {
        this.f_96541_ = minecraft;
        this.f_96547_ = minecraft.f_91062_;
        this.f_96543_ = width;
        this.f_96544_ = height;
        this.widgets.clear();
        m_7856_();
    }

    protected void m_7856_() {
    }

    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        for (AbstractWidget widget : this.widgets) {
            widget.render(graphics);
        }
    }

    public void m_7379_() {
        this.f_96541_.m_91152_(null);
    }

    protected <T extends AbstractWidget> T m_142416_(T widget) {
        this.widgets.add(widget);
        return widget;
    }

    protected void m_169411_(AbstractWidget widget) {
        this.widgets.remove(widget);
    }

    public void m_280273_(GuiGraphics graphics) {
        graphics.m_280509_(0, 0, this.f_96543_, this.f_96544_, 0xFF101010);
    }

    /** Host: the widgets, in the order they were added. */
    public List<AbstractWidget> children() {
        return this.widgets;
    }

    /** Host: a click goes to the first active widget under the mouse. */
    public boolean mouseClicked(double mouseX, double mouseY) {
        for (AbstractWidget widget : List.copyOf(this.widgets)) {
            if (widget.f_93623_ && widget.isMouseOver(mouseX, mouseY)) {
                widget.onClick(mouseX, mouseY);
                return true;
            }
        }
        return false;
    }
}
