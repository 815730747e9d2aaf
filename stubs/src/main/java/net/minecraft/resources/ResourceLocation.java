// Stand-in for Minecraft 1.20.1 (not its code): a namespaced id, "namespace:path".
package net.minecraft.resources;

import java.util.Comparator;
import java.util.regex.Pattern;

public record ResourceLocation(String namespace, String path) implements Comparable<ResourceLocation> {

    private static final Pattern NAMESPACE = Pattern.compile("[a-z0-9_.-]*");
    private static final Pattern PATH = Pattern.compile("[a-z0-9/_.-]*");

    /** As in the game, a namespace or path with a character outside its set is refused. */
    public ResourceLocation {
        if (!NAMESPACE.matcher(namespace).matches() || !PATH.matcher(path).matches()) {
            throw new IllegalArgumentException("Non [a-z0-9/._-] character in location: " + namespace + ":" + path);
        }
    }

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
