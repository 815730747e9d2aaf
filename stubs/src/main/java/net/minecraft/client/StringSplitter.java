// Stand-in for Minecraft 1.20.1 (not its code): word-wraps text to a pixel width.
package net.minecraft.client;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.FormattedText;
import net.minecraft.network.chat.Style;

public class StringSplitter {
    private final int charWidth;

    public StringSplitter(int charWidth) {
        this.charWidth = charWidth;
    }

    public List<FormattedText> m_92414_(FormattedText text, int width, Style style) {
        List<FormattedText> lines = new ArrayList<>();
        StringBuilder line = new StringBuilder();
        for (String word : text.getString().split(" ")) {
            // A word wider than the width stays whole on its own line here, whereas Minecraft's
            // splitter breaks it mid-word; style and per-glyph widths are ignored.
            if (line.length() > 0 && (line.length() + 1 + word.length()) * this.charWidth > width) {
                lines.add(Component.m_237113_(line.toString()));
                line.setLength(0);
            }
            line.append(line.length() > 0 ? " " : "").append(word);
        }
        if (line.length() > 0) {
            lines.add(Component.m_237113_(line.toString()));
        }
        return lines;
    }
}
