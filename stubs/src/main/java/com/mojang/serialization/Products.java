// Stand-in for DataFixerUpper (not its code): the fields a record codec has read so far.
package com.mojang.serialization;

import com.google.gson.JsonObject;

import java.util.function.Function;

import com.mojang.serialization.codecs.RecordCodecBuilder;

public interface Products {
    /** One field, read from the JSON object by {@code field}. */
    record P1<T1>(Function<JsonObject, T1> field) {
        public <R> Codec<R> apply(RecordCodecBuilder.Instance<R> instance, Function<T1, R> constructor) {
            return json -> constructor.apply(this.field.apply(json));
        }
    }
}
