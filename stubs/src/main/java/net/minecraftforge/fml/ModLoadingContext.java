// Stand-in for Forge (not its code): keeps what the constructed mod registers.
package net.minecraftforge.fml;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.fml.config.ModConfig;

public class ModLoadingContext {
    private static final ModLoadingContext INSTANCE = new ModLoadingContext();
    private final List<ModConfig> configs = new ArrayList<>();
    private final Map<Class<?>, Supplier<?>> extensionPoints = new HashMap<>();
    private ModContainer activeContainer;

    public static ModLoadingContext get() {
        return INSTANCE;
    }

    public ModContainer getActiveContainer() {
        return this.activeContainer;
    }

    public void setActiveContainer(ModContainer container) {
        this.activeContainer = container;
    }

    public void registerConfig(ModConfig.Type type, ForgeConfigSpec spec) {
        this.configs.add(new ModConfig(type, spec, this.activeContainer));
    }

    public <T> void registerExtensionPoint(Class<T> point, Supplier<T> extension) {
        // One map serves every mod in this stub, so a later registration of the same point
        // replaces an earlier one; Forge stores extension points on the active container.
        this.extensionPoints.put(point, extension);
    }

    /** Host: the registered configs. */
    public List<ModConfig> getConfigs() {
        return this.configs;
    }

    /** Host: what a registered extension point supplies, or null. */
    public <T> T getExtensionPoint(Class<T> point) {
        Supplier<?> extension = this.extensionPoints.get(point);
        return extension == null ? null : point.cast(extension.get());
    }
}
