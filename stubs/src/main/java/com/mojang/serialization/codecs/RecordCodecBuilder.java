// Stand-in for DataFixerUpper (not its code): builds a codec from its fields.
package com.mojang.serialization.codecs;

import java.util.function.Function;

import com.mojang.serialization.Codec;

public final class RecordCodecBuilder {
    private RecordCodecBuilder() {
    }

    public static final class Instance<O> {
    }

    public static <O> Codec<O> create(Function<Instance<O>, Codec<O>> builder) {
        return builder.apply(new Instance<>());
    }
}
