// Stand-in for Forge (not its code): which mods are present, as the host says.
package net.minecraftforge.fml;

import java.util.HashSet;
import java.util.Set;

public class ModList {
    private static final ModList INSTANCE = new ModList();
    private final Set<String> loaded = new HashSet<>();

    public static ModList get() {
        return INSTANCE;
    }

    public boolean isLoaded(String modId) {
        return this.loaded.contains(modId);
    }

    /** Host: marks a mod as present. */
    public void add(String modId) {
        this.loaded.add(modId);
    }
}
