// Stand-in for Minecraft 1.20.1 (not its code): who runs a command, with a permission level.
package net.minecraft.commands;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;

public class CommandSourceStack {
    private final int permissionLevel;
    private final MinecraftServer server;
    /** Host: the replies sent to this source, resolved. */
    public final List<String> replies = new ArrayList<>();

    public CommandSourceStack(int permissionLevel, MinecraftServer server) {
        this.permissionLevel = permissionLevel;
        this.server = server;
    }

    public boolean m_6761_(int level) {
        return this.permissionLevel >= level;
    }

    public MinecraftServer m_81377_() {
        return this.server;
    }

    public void m_288197_(Supplier<Component> message, boolean broadcastToAdmins) {
        String text = message.get().getString();
        this.replies.add(text);
        System.out.println(text);
    }
}
