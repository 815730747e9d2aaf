// Stand-in for Minecraft 1.20.1 (not its code): a one-line text field.
package net.minecraft.client.gui.components;

import java.util.function.Consumer;

import net.minecraft.client.gui.Font;
import net.minecraft.network.chat.Component;

public class EditBox extends AbstractWidget {
    private String value = "";
    private int maxLength = 32;
    private Consumer<String> responder;

    public EditBox(Font font, int x, int y, int width, int height, Component message) {
        super(x, y, width, height, message);
    }

    public void m_94199_(int maxLength) {
        // The current text is left as it is here, whereas Minecraft's setMaxLength also cuts a
        // longer current value and passes the result to the responder.
        this.maxLength = maxLength;
    }

    /** Sets the text, cut to the maximum length, and tells the responder. */
    public void m_94144_(String value) {
        this.value = value.length() > this.maxLength ? value.substring(0, this.maxLength) : value;
        if (this.responder != null) {
            this.responder.accept(this.value);
        }
    }

    public void m_94151_(Consumer<String> responder) {
        this.responder = responder;
    }

    public String getValue() {
        return this.value;
    }

    @Override
    public void onClick(double mouseX, double mouseY) {
    }

    @Override
    protected String label() {
        return this.value;
    }
}
