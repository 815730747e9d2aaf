// Stand-in for Minecraft 1.20.1 (not its code): text style; the stand-in only has the empty one.
package net.minecraft.network.chat;

public class Style {
    public static final Style f_131099_ = new Style();
}
