// Stand-in for Cloth Config (not its code): a tooltip waiting to be drawn at a point.
package me.shedaniel.clothconfig2.api;

import java.util.List;

import net.minecraft.util.FormattedCharSequence;

public final class Tooltip {
    private final int x;
    private final int y;
    private final List<FormattedCharSequence> text;

    public Tooltip(int x, int y, List<FormattedCharSequence> text) {
        this.x = x;
        this.y = y;
        this.text = text;
    }

    public int getX() {
        return this.x;
    }

    public int getY() {
        return this.y;
    }

    public List<FormattedCharSequence> getText() {
        return this.text;
    }
}
