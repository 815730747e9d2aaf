// Stand-in for Minecraft 1.20.1 (not its code): a namespaced id, "namespace:path".
package net.minecraft.resources;

import java.util.Comparator;

public record ResourceLocation(String namespace, String path) implements Comparable<ResourceLocation> {

    /** Parses "namespace:path"; a bare path is in "minecraft". */
    public ResourceLocation(String id) {
        this(id.contains(":") ? id.substring(0, id.indexOf(':')) : "minecraft", id.substring(id.indexOf(':') + 1));
    }

    public String m_135827_() {
        return this.namespace;
    }

    public String m_135815_() {
        return this.path;
    }

    @Override
    public int compareTo(ResourceLocation other) {
        return Comparator.comparing(ResourceLocation::namespace).thenComparing(ResourceLocation::path).compare(this, other);
    }

    @Override
    public String toString() {
        return this.namespace + ":" + this.path;
    }
}
