// Stand-in for Minecraft 1.20.1 (not its code): a font of 6 px a character, 9 px a line.
package net.minecraft.client.gui;

import net.minecraft.client.StringSplitter;
import net.minecraft.network.chat.FormattedText;
import net.minecraft.util.FormattedCharSequence;

public class Font {
    public static final int CHAR_WIDTH = 6;
    public final int f_92710_ = 9;
    private final StringSplitter splitter = new StringSplitter(CHAR_WIDTH);

    public StringSplitter m_92865_() {
        return this.splitter;
    }

    public int m_92852_(FormattedText text) {
        return text.getString().length() * CHAR_WIDTH;
    }

    public int m_92724_(FormattedCharSequence text) {
        return text.text().length() * CHAR_WIDTH;
    }
}
