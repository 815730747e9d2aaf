// Stand-in for Cloth Config (not its code): starts the enum, boolean and int fields.
package me.shedaniel.clothconfig2.api;

import me.shedaniel.clothconfig2.impl.builders.FieldBuilder;

import net.minecraft.network.chat.Component;

public class ConfigEntryBuilder {
    public <T extends Enum<T>> FieldBuilder<T> startEnumSelector(Component name, Class<T> type, T value) {
        return new FieldBuilder<>(name, value);
    }

    public FieldBuilder<Boolean> startBooleanToggle(Component name, boolean value) {
        return new FieldBuilder<>(name, value);
    }

    public FieldBuilder<Integer> startIntField(Component name, int value) {
        return new FieldBuilder<>(name, value);
    }
}
