// Stand-in for Minecraft 1.20.1 (not its code): the client, its font, window and current screen.
package net.minecraft.client;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.common.MinecraftForge;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();

    public final Font f_91062_ = new Font();
    public Screen f_91080_;
    /** Host: the window size in GUI pixels. */
    public int width = 427;
    public int height = 240;
    private final List<Runnable> tasks = new ArrayList<>();

    public static Minecraft m_91087_() {
        return INSTANCE;
    }

    public void m_91152_(Screen screen) {
        this.f_91080_ = screen;
        if (screen != null) {
            screen.init(this, this.width, this.height);
        }
    }

    public void execute(Runnable task) {
        this.tasks.add(task);
    }

    /** Host: runs the queued tasks, as the client thread does each frame. */
    public void runTasks() {
        while (!this.tasks.isEmpty()) {
            this.tasks.remove(0).run();
        }
    }

    /** Host: renders the current screen, then posts ScreenEvent.Render.Post. */
    public GuiGraphics render(int mouseX, int mouseY) {
        GuiGraphics graphics = new GuiGraphics(this.width, this.height);
        this.f_91080_.m_88315_(graphics, mouseX, mouseY, 0);
        MinecraftForge.EVENT_BUS.post(new ScreenEvent.Render.Post(this.f_91080_, graphics));
        return graphics;
    }
}
