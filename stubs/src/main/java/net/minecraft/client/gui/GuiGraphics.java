// Stand-in for Minecraft 1.20.1 (not its code): draws fills, and strings as one block a
// character, into an image (headless); it also keeps each drawn string for the host to read.
package net.minecraft.client.gui;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;

public class GuiGraphics {
    /** A string as drawn, at its top left corner. */
    public record Text(String text, int x, int y) {
    }

    public final BufferedImage image;
    public final List<Text> texts = new ArrayList<>();

    public GuiGraphics(int width, int height) {
        this.image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
    }

    public void m_280653_(Font font, Component text, int x, int y, int color) {
        drawString(text.getString(), x - font.m_92852_(text) / 2, y, color);
    }

    public int m_280648_(Font font, FormattedCharSequence text, int x, int y, int color) {
        drawString(text.text(), x, y, color);
        return x + font.m_92724_(text);
    }

    public void m_280509_(int x1, int y1, int x2, int y2, int color) {
        for (int y = Math.max(0, y1); y < Math.min(y2, m_280206_()); y++) {
            for (int x = Math.max(0, x1); x < Math.min(x2, m_280182_()); x++) {
                this.image.setRGB(x, y, color);
            }
        }
    }

    public void m_280262_() {
    }

    public int m_280182_() {
        return this.image.getWidth();
    }

    public int m_280206_() {
        return this.image.getHeight();
    }

    private void drawString(String text, int x, int y, int color) {
        this.texts.add(new Text(text, x, y));
        for (int i = 0; i < text.length(); i++) {
            if (text.charAt(i) != ' ') {
                m_280509_(x + i * Font.CHAR_WIDTH, y + 1, x + i * Font.CHAR_WIDTH + 5, y + 8, 0xFF000000 | color);
            }
        }
    }

    /** Host: saves what was drawn as a PNG. */
    public void save(Path file) throws IOException {
        ImageIO.write(this.image, "png", file.toFile());
    }
}
