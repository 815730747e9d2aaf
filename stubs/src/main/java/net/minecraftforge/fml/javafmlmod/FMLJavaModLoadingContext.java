// Stand-in for Forge (not its code): the mod's own event bus, and the loader's construction of
// the @Mod class.
package net.minecraftforge.fml.javafmlmod;

import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModContainer;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;

public class FMLJavaModLoadingContext {
    private static final FMLJavaModLoadingContext INSTANCE = new FMLJavaModLoadingContext();
    private final IEventBus modEventBus = new EventBus();

    public static FMLJavaModLoadingContext get() {
        return INSTANCE;
    }

    public IEventBus getModEventBus() {
        return this.modEventBus;
    }

    /** Host: constructs the @Mod class with its container active, as the loader does. */
    public static <T> T construct(Class<T> modClass) throws ReflectiveOperationException {
        ModLoadingContext.get().setActiveContainer(new ModContainer(modClass.getAnnotation(Mod.class).value()));
        return modClass.getConstructor().newInstance();
    }
}
