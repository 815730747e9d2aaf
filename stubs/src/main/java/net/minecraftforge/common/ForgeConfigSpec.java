// Stand-in for Forge (not its code): a typed config over a NightConfig TOML file. Each value
// keeps its path, default, comment and validator; a missing or invalid value is corrected to its
// default, with the spec's comment.
package net.minecraftforge.common;

import com.electronwill.nightconfig.core.CommentedConfig;
import com.electronwill.nightconfig.core.file.FileConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.function.Supplier;

public class ForgeConfigSpec {
    private final List<ConfigValue<?>> values;
    private CommentedConfig config;

    private ForgeConfigSpec(List<ConfigValue<?>> values) {
        this.values = values;
    }

    /** The values in the order they were defined. */
    public List<ConfigValue<?>> getValues() {
        return this.values;
    }

    /** Host: takes the loaded file, corrects it and saves it when anything was corrected. */
    public void setConfig(CommentedConfig config) {
        this.config = config;
        boolean changed = false;
        for (ConfigValue<?> value : this.values) {
            if (!value.validator.test(config.get(value.path))) {
                config.set(value.path, value.stored(value.defaultValue));
                changed = true;
            }
            if (!Objects.equals(config.getComment(value.path), value.comment)) {
                config.setComment(value.path, value.comment);
                changed = true;
            }
        }
        if (changed) {
            save();
        }
    }

    public void save() {
        ((FileConfig) this.config).save();
    }

    public static class Builder {
        private final List<String> section = new ArrayList<>();
        private final List<ConfigValue<?>> values = new ArrayList<>();
        private String comment;

        public Builder comment(String... lines) {
            this.comment = String.join("\n", lines);
            return this;
        }

        /**
         * Forge splits a dotted name here and in each define into nested levels, but this stub
         * keeps each name as one key, so "a.b" stays a single key.
         */
        public Builder push(String name) {
            this.section.add(name);
            return this;
        }

        public Builder pop() {
            this.section.remove(this.section.size() - 1);
            return this;
        }

        private <V extends ConfigValue<?>> V add(V value) {
            this.values.add(value);
            this.comment = null;
            return value;
        }

        private List<String> path(String name) {
            List<String> path = new ArrayList<>(this.section);
            path.add(name);
            return path;
        }

        public BooleanValue define(String name, boolean defaultValue) {
            return add(new BooleanValue(path(name), defaultValue, this.comment));
        }

        public <T> ConfigValue<List<? extends T>> defineList(String name, List<? extends T> defaultValue, Predicate<Object> elementValidator) {
            return add(new ConfigValue<>(path(name), defaultValue, this.comment,
                    o -> o instanceof List<?> list && list.stream().allMatch(elementValidator), raw -> (List<? extends T>) raw));
        }

        /**
         * Forge also appends the allowed constants to the value's comment, but this stub keeps the
         * comment as given.
         */
        public <V extends Enum<V>> EnumValue<V> defineEnum(String name, V defaultValue) {
            return add(new EnumValue<>(path(name), defaultValue, this.comment));
        }

        /**
         * Forge appends a "Range: min ~ max" line to the comment of a range value, but this stub
         * keeps the comment as given, so setConfig compares and writes only that text.
         */
        public IntValue defineInRange(String name, int defaultValue, int min, int max) {
            return add(new IntValue(path(name), defaultValue, this.comment, min, max));
        }

        public ForgeConfigSpec build() {
            ForgeConfigSpec spec = new ForgeConfigSpec(List.copyOf(this.values));
            this.values.forEach(value -> value.spec = spec);
            return spec;
        }
    }

    public static class ConfigValue<T> implements Supplier<T> {
        private final List<String> path;
        private final T defaultValue;
        private final String comment;
        private final Predicate<Object> validator;
        private final Function<Object, T> reader;
        private ForgeConfigSpec spec;

        ConfigValue(List<String> path, T defaultValue, String comment, Predicate<Object> validator, Function<Object, T> reader) {
            this.path = path;
            this.defaultValue = defaultValue;
            this.comment = comment;
            this.validator = validator;
            this.reader = reader;
        }

        public List<String> getPath() {
            return this.path;
        }

        @Override
        public T get() {
            if (this.spec == null || this.spec.config == null) {
                throw new IllegalStateException("Cannot get config value before config is loaded.");
            }
            return this.reader.apply(this.spec.config.get(this.path));
        }

        public void set(T value) {
            this.spec.config.set(this.path, stored(value));
        }

        /** Enums are written by name, as TOML holds them. */
        private Object stored(Object value) {
            return value instanceof Enum<?> e ? e.name() : value;
        }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(List<String> path, boolean defaultValue, String comment) {
            super(path, defaultValue, comment, o -> o instanceof Boolean, raw -> (Boolean) raw);
        }
    }

    public static class IntValue extends ConfigValue<Integer> {
        IntValue(List<String> path, int defaultValue, String comment, int min, int max) {
            super(path, defaultValue, comment,
                    o -> o instanceof Number n && n.longValue() >= min && n.longValue() <= max, raw -> ((Number) raw).intValue());
        }
    }

    public static class EnumValue<T extends Enum<T>> extends ConfigValue<T> {
        EnumValue(List<String> path, T defaultValue, String comment) {
            super(path, defaultValue, comment, o -> constant(defaultValue, o) != null, raw -> constant(defaultValue, raw));
        }

        private static <T extends Enum<T>> T constant(T any, Object raw) {
            for (T value : any.getDeclaringClass().getEnumConstants()) {
                if (raw != null && value.name().equalsIgnoreCase(raw.toString())) {
                    return value;
                }
            }
            return null;
        }
    }
}
