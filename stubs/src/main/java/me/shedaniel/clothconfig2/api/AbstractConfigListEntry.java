// Stand-in for Cloth Config (not its code): one option of a settings screen. A boolean toggles,
// an enum cycles through its constants, an int is an edit box kept within min..max.
package me.shedaniel.clothconfig2.api;

import java.util.Optional;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.network.chat.Component;

public class AbstractConfigListEntry<T> {
    private final Component name;
    private T value;
    public Supplier<Optional<Component[]>> tooltip = Optional::empty;
    public Consumer<T> saveConsumer = value -> { };
    public Function<T, Component> nameProvider = value -> Component.m_237113_(String.valueOf(value));
    public int min = Integer.MIN_VALUE;
    public int max = Integer.MAX_VALUE;

    public AbstractConfigListEntry(Component name, T value) {
        this.name = name;
        this.value = value;
    }

    public T getValue() {
        return this.value;
    }

    public void save() {
        this.saveConsumer.accept(this.value);
    }

    /** The widget that edits this entry; {@code changed} runs when a click changed the value. */
    @SuppressWarnings("unchecked")
    public AbstractWidget widget(int x, int y, int width, Runnable changed) {
        if (this.value instanceof Integer) {
            EditBox box = new EditBox(Minecraft.m_91087_().f_91062_, x, y, width, 20, this.name);
            box.m_94144_(String.valueOf(this.value));
            box.m_94151_(text -> {
                try {
                    this.value = (T) Integer.valueOf(Math.max(this.min, Math.min(this.max, Integer.parseInt(text.trim()))));
                } catch (NumberFormatException e) {
                    // Not a number: the value stays as it was.
                }
            });
            return box;
        }
        String shown = this.value instanceof Boolean b ? (b ? "Yes" : "No") : this.nameProvider.apply(this.value).getString();
        return Button.m_253074_(Component.m_237113_(this.name.getString() + ": " + shown), button -> {
            if (this.value instanceof Boolean b) {
                this.value = (T) Boolean.valueOf(!b);
            } else if (this.value instanceof Enum<?> e) {
                Object[] constants = e.getDeclaringClass().getEnumConstants();
                this.value = (T) constants[(e.ordinal() + 1) % constants.length];
            }
            changed.run();
        }).m_252987_(x, y, width, 20).m_253136_();
    }
}
