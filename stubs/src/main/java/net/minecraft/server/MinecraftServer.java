// Stand-in for Minecraft 1.20.1 (not its code): the game server, only its player list.
package net.minecraft.server;

import net.minecraft.server.players.PlayerList;

public class MinecraftServer {
    private final PlayerList playerList = new PlayerList();

    public PlayerList m_6846_() {
        return this.playerList;
    }
}
