// Stand-in for DataFixerUpper (not its code): reads a value from its JSON form.
package com.mojang.serialization;

import com.google.gson.JsonObject;

@FunctionalInterface
public interface Codec<A> {
    A parse(JsonObject json);
}
