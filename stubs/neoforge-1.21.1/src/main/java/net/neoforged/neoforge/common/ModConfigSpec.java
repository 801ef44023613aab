// Stand-in for NeoForge 21.1's ModConfigSpec: a typed config built with push/pop/comment/define, backed by a night-config TOML file.
package net.neoforged.neoforge.common;

import com.electronwill.nightconfig.core.CommentedConfig;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Function;
import java.util.function.Supplier;
import net.neoforged.fml.config.IConfigSpec;

public final class ModConfigSpec implements IConfigSpec {
    private final List<ConfigValue<?>> values;
    private final List<Section> sections;

    private ModConfigSpec(List<ConfigValue<?>> values, List<Section> sections) {
        this.values = List.copyOf(values);
        this.sections = List.copyOf(sections);
    }

    @Override
    public boolean isCorrect(CommentedConfig config) {
        for (ConfigValue<?> v : values) {
            Object raw = config.get(v.path);
            if (raw == null || v.correct(raw) != raw) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void correct(CommentedConfig config) {
        // Keys in the file that the spec does not define are left in place, and isCorrect never
        // looks at them, whereas NeoForge's spec removes such unknown entries when it corrects a
        // config.
        for (Section s : sections) {
            if (s.comment != null) {
                config.setComment(s.path, s.comment);
            }
        }
        for (ConfigValue<?> v : values) {
            Object raw = config.get(v.path);
            config.set(v.path, raw == null ? v.defaultValue : v.correct(raw));
            config.setComment(v.path, v.comment);
        }
    }

    @Override
    public void acceptConfig(CommentedConfig config) {
        for (ConfigValue<?> v : values) {
            v.accept(config.get(v.path));
        }
    }

    private record Section(List<String> path, String comment) {
    }

    public static class Builder {
        private final List<ConfigValue<?>> values = new ArrayList<>();
        private final List<Section> sections = new ArrayList<>();
        private final List<String> currentPath = new ArrayList<>();
        private String comment;

        public Builder comment(String... lines) {
            this.comment = String.join("\n", lines);
            return this;
        }

        public Builder push(String path) {
            List<String> parts = Arrays.asList(path.split("\\."));
            currentPath.addAll(parts);
            sections.add(new Section(List.copyOf(currentPath), takeComment()));
            return this;
        }

        public Builder pop() {
            if (currentPath.isEmpty()) {
                throw new IllegalArgumentException("Attempted to pop the root of the config");
            }
            currentPath.remove(currentPath.size() - 1);
            return this;
        }

        public BooleanValue define(String path, boolean defaultValue) {
            return add(new BooleanValue(this, path, defaultValue, raw -> raw instanceof Boolean b ? b : null, ""));
        }

        public IntValue defineInRange(String path, int defaultValue, int min, int max) {
            return add(new IntValue(this, path, defaultValue,
                    raw -> raw instanceof Number n && n.doubleValue() == n.intValue() ? Math.max(min, Math.min(max, n.intValue())) : null,
                    "Range: " + min + " ~ " + max));
        }

        public DoubleValue defineInRange(String path, double defaultValue, double min, double max) {
            return add(new DoubleValue(this, path, defaultValue,
                    raw -> raw instanceof Number n ? Math.max(min, Math.min(max, n.doubleValue())) : null,
                    "Range: " + min + " ~ " + max));
        }

        private <V extends ConfigValue<?>> V add(V value) {
            values.add(value);
            return value;
        }

        private String takeComment() {
            String c = comment;
            comment = null;
            return c;
        }

        public ModConfigSpec build() {
            if (!currentPath.isEmpty()) {
                throw new IllegalStateException("Missing pop() before build(): " + currentPath);
            }
            return new ModConfigSpec(values, sections);
        }
    }

    /** One entry: its path, default, validator and, once the file is loaded, its value. */
    public static class ConfigValue<T> implements Supplier<T> {
        private final List<String> path;
        private final T defaultValue;
        private final Function<Object, T> validator;
        private final String comment;
        private T value;

        ConfigValue(Builder builder, String path, T defaultValue, Function<Object, T> validator, String rangeNote) {
            List<String> full = new ArrayList<>(builder.currentPath);
            full.addAll(Arrays.asList(path.split("\\.")));
            this.path = List.copyOf(full);
            this.defaultValue = defaultValue;
            this.validator = validator;
            String c = builder.takeComment();
            StringBuilder sb = new StringBuilder(c == null ? "" : c);
            if (!rangeNote.isEmpty()) {
                sb.append(sb.length() > 0 ? "\n" : "").append(rangeNote);
            }
            sb.append(sb.length() > 0 ? "\n" : "").append("Default: ").append(defaultValue);
            this.comment = sb.toString();
        }

        /** The valid value for raw (clamped into range where it has one), the default if raw has the wrong type. */
        Object correct(Object raw) {
            T valid = validator.apply(raw);
            if (valid == null) {
                return defaultValue;
            }
            return valid.equals(raw) ? raw : valid;
        }

        @SuppressWarnings("unchecked")
        void accept(Object raw) {
            this.value = (T) correct(raw);
        }

        @Override
        public T get() {
            if (value == null) {
                throw new IllegalStateException("Cannot get config value before config is loaded.");
            }
            return value;
        }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(Builder b, String path, Boolean def, Function<Object, Boolean> validator, String note) {
            super(b, path, def, validator, note);
        }
    }

    public static class IntValue extends ConfigValue<Integer> {
        IntValue(Builder b, String path, Integer def, Function<Object, Integer> validator, String note) {
            super(b, path, def, validator, note);
        }
    }

    public static class DoubleValue extends ConfigValue<Double> {
        DoubleValue(Builder b, String path, Double def, Function<Object, Double> validator, String note) {
            super(b, path, def, validator, note);
        }
    }
}
