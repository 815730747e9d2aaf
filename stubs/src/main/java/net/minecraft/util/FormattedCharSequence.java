// Stand-in for Minecraft 1.20.1 (not its code): one line of text ready to draw.
package net.minecraft.util;

public record FormattedCharSequence(String text) {
}
