// Stand-in for Minecraft 1.20.1 (not its code): a client or server level and its game time.
package net.minecraft.world.level;

public class Level {
    private final boolean clientSide;
    private long gameTime;

    public Level(boolean clientSide) {
        this.clientSide = clientSide;
    }

    public boolean m_5776_() {
        return this.clientSide;
    }

    public long m_46467_() {
        return this.gameTime;
    }

    /** Host: sets the game time. */
    public void setGameTime(long gameTime) {
        this.gameTime = gameTime;
    }
}
