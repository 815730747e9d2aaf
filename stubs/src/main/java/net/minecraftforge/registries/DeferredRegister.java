// Stand-in for Forge (not its code): entries named <modid>:<name>, put into their registry when
// the register is attached to the mod bus.
package net.minecraftforge.registries;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.eventbus.api.IEventBus;

public class DeferredRegister<T> {
    private final ForgeRegistry<T> registry;
    private final String modId;
    private final Map<ResourceLocation, Supplier<? extends T>> entries = new LinkedHashMap<>();

    private DeferredRegister(ForgeRegistry<T> registry, String modId) {
        this.registry = registry;
        this.modId = modId;
    }

    public static <T> DeferredRegister<T> create(ForgeRegistry<T> registry, String modId) {
        return new DeferredRegister<>(registry, modId);
    }

    public void register(String name, Supplier<? extends T> supplier) {
        this.entries.put(new ResourceLocation(this.modId, name), supplier);
    }

    public void register(IEventBus modEventBus) {
        this.entries.forEach((key, supplier) -> this.registry.register(key, supplier.get()));
    }
}
