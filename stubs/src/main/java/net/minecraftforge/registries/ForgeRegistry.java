// Stand-in for Forge (not its code): a registry of ids to entries, in registration order.
package net.minecraftforge.registries;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

public class ForgeRegistry<T> {
    private final Map<ResourceLocation, T> entries = new LinkedHashMap<>();

    public ResourceLocation getKey(T value) {
        for (Map.Entry<ResourceLocation, T> entry : this.entries.entrySet()) {
            if (entry.getValue() == value) {
                return entry.getKey();
            }
        }
        return null;
    }

    public T getValue(ResourceLocation key) {
        return this.entries.get(key);
    }

    public Collection<T> getValues() {
        return this.entries.values();
    }

    /** Host: adds an entry. */
    public <V extends T> V register(ResourceLocation key, V value) {
        this.entries.put(key, value);
        return value;
    }

    /** Host: empties the registry. */
    public void clear() {
        this.entries.clear();
    }
}
