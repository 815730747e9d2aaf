// Stand-in for Cloth Config (not its code): one builder for the enum, boolean and int fields.
package me.shedaniel.clothconfig2.impl.builders;

import java.util.Optional;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;

import me.shedaniel.clothconfig2.api.AbstractConfigListEntry;

import net.minecraft.network.chat.Component;

public class FieldBuilder<T> {
    private final AbstractConfigListEntry<T> entry;

    public FieldBuilder(Component name, T value) {
        this.entry = new AbstractConfigListEntry<>(name, value);
    }

    /** The value a reset button restores; the stand-in screen has no reset button. */
    public FieldBuilder<T> setDefaultValue(T value) {
        return this;
    }

    public FieldBuilder<T> setTooltipSupplier(Supplier<Optional<Component[]>> tooltip) {
        this.entry.tooltip = tooltip;
        return this;
    }

    public FieldBuilder<T> setSaveConsumer(Consumer<T> saveConsumer) {
        this.entry.saveConsumer = saveConsumer;
        return this;
    }

    public FieldBuilder<T> setEnumNameProvider(Function<T, Component> nameProvider) {
        this.entry.nameProvider = nameProvider;
        return this;
    }

    public FieldBuilder<T> setMin(int min) {
        this.entry.min = min;
        return this;
    }

    public FieldBuilder<T> setMax(int max) {
        this.entry.max = max;
        return this;
    }

    public AbstractConfigListEntry<T> build() {
        return this.entry;
    }
}
