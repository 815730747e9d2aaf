// Stand-in for Minecraft 1.20.1 (not its code): a widget with bounds and a label.
package net.minecraft.client.gui.components;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public abstract class AbstractWidget {
    /** An inactive widget ignores clicks. */
    public boolean f_93623_ = true;
    private int x;
    private int y;
    private int width;
    private final int height;
    private final Component message;

    protected AbstractWidget(int x, int y, int width, int height, Component message) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.message = message;
    }

    public void m_93674_(int width) {
        this.width = width;
    }

    public void m_264152_(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public Component m_6035_() {
        return this.message;
    }

    public int getX() {
        return this.x;
    }

    public int getY() {
        return this.y;
    }

    public int getWidth() {
        return this.width;
    }

    public int getHeight() {
        return this.height;
    }

    public boolean isMouseOver(double mouseX, double mouseY) {
        // This check ignores f_93623_, unlike Minecraft, whose isMouseOver is false for an
        // inactive or hidden widget; here Screen.mouseClicked checks f_93623_ itself.
        return mouseX >= this.x && mouseY >= this.y && mouseX < this.x + this.width && mouseY < this.y + this.height;
    }

    public abstract void onClick(double mouseX, double mouseY);

    /** The label shown on the widget. */
    protected String label() {
        return this.message.getString();
    }

    public void render(GuiGraphics graphics) {
        graphics.m_280509_(this.x, this.y, this.x + this.width, this.y + this.height, this.f_93623_ ? 0xFF606060 : 0xFF303030);
        graphics.m_280653_(Minecraft.m_91087_().f_91062_, Component.m_237113_(label()),
                this.x + this.width / 2, this.y + (this.height - 8) / 2, 0xFFFFFF);
    }
}
