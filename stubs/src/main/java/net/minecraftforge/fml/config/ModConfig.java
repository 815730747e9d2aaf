// Stand-in for Forge (not its code): a registered config and its file
// (config/<modid>-<type>.toml), which the host loads and reloads.
package net.minecraftforge.fml.config;

import com.electronwill.nightconfig.core.file.CommentedFileConfig;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Locale;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.fml.ModContainer;
import net.minecraftforge.fml.event.config.ModConfigEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLPaths;

public class ModConfig {
    public enum Type {
        COMMON, CLIENT, SERVER
    }

    private final Type type;
    private final ForgeConfigSpec spec;
    private final ModContainer container;

    public ModConfig(Type type, ForgeConfigSpec spec, ModContainer container) {
        this.type = type;
        this.spec = spec;
        this.container = container;
    }

    public Type getType() {
        return this.type;
    }

    public ForgeConfigSpec getSpec() {
        return this.spec;
    }

    public String getModId() {
        return this.container.getModId();
    }

    public Path getFullPath() {
        return FMLPaths.CONFIGDIR.get().resolve(getModId() + "-" + this.type.name().toLowerCase(Locale.ROOT) + ".toml");
    }

    /** Host: opens the file, corrects it to the spec and posts Loading on the mod bus. */
    public void load() throws IOException {
        read(new ModConfigEvent.Loading(this));
    }

    /** Host: reads the file again after it was edited and posts Reloading, as the file watcher does. */
    public void reload() throws IOException {
        read(new ModConfigEvent.Reloading(this));
    }

    private void read(ModConfigEvent event) throws IOException {
        Files.createDirectories(getFullPath().getParent());
        CommentedFileConfig data = CommentedFileConfig.builder(getFullPath()).sync().preserveInsertionOrder().build();
        data.load();
        this.spec.setConfig(data);
        FMLJavaModLoadingContext.get().getModEventBus().post(event);
    }
}
