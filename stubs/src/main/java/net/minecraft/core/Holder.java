// Stand-in for Minecraft 1.20.1 (not its code): a registry entry's holder, which carries the tags
// bound to it.
package net.minecraft.core;

import java.util.List;
import java.util.stream.Stream;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;

public interface Holder<T> {

    class Reference<T> implements Holder<T> {
        private List<TagKey<T>> tags = List.of();

        public Stream<TagKey<T>> m_203616_() {
            return this.tags.stream();
        }

        /** Host: binds the tags with these ids, replacing those bound before. */
        public void bindTags(String... ids) {
            this.tags = Stream.of(ids).map(id -> new TagKey<T>(new ResourceLocation(id))).toList();
        }
    }
}
