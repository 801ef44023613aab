// Stand-in for Forge's ForgeConfigSpec: typed config values with defaults, comments and validation over a night-config TOML config.
package net.minecraftforge.common;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Predicate;

import com.electronwill.nightconfig.core.CommentedConfig;

public class ForgeConfigSpec {
    private record ValueSpec(List<String> path, Object defaultValue, String comment, Predicate<Object> validator) {}

    private final List<ValueSpec> values;
    private final Map<List<String>, String> levelComments;
    private CommentedConfig config;

    private ForgeConfigSpec(List<ValueSpec> values, Map<List<String>, String> levelComments) {
        this.values = values;
        this.levelComments = levelComments;
    }

    public boolean isLoaded() {
        return config != null;
    }

    public void acceptConfig(CommentedConfig config) {
        this.config = config;
    }

    // Puts defaults where values are missing or invalid and writes the comments; returns how many values changed.
    public int correct(CommentedConfig target) {
        // Forge's correct also removes config entries that no defined value covers, while this
        // stub leaves such extra keys in place and only fills missing or invalid values and writes
        // comments.
        int corrected = 0;
        levelComments.forEach(target::setComment);
        for (ValueSpec spec : values) {
            Object current = target.get(spec.path);
            if (current == null || !spec.validator.test(current)) {
                target.set(spec.path, spec.defaultValue);
                corrected++;
            }
            if (spec.comment != null) target.setComment(spec.path, spec.comment);
        }
        return corrected;
    }

    public static class Builder {
        private final List<String> currentPath = new ArrayList<>();
        private final List<ValueSpec> values = new ArrayList<>();
        private final Map<List<String>, String> levelComments = new LinkedHashMap<>();
        private final List<ConfigValue<?>> created = new ArrayList<>();
        private String comment;

        public Builder comment(String... lines) {
            comment = String.join("\n", lines);
            return this;
        }

        public Builder push(String name) {
            currentPath.add(name);
            if (comment != null) levelComments.put(List.copyOf(currentPath), comment);
            comment = null;
            return this;
        }

        public Builder pop() {
            if (currentPath.isEmpty()) throw new IllegalArgumentException("Attempted to pop the root path");
            currentPath.remove(currentPath.size() - 1);
            return this;
        }

        private <C extends ConfigValue<?>> C define(String name, Object def, Predicate<Object> validator, String extraComment,
                                                  Function<List<String>, C> factory) {
            List<String> path = new ArrayList<>(currentPath);
            path.addAll(Arrays.asList(name.split("\\.")));
            String text = comment == null ? extraComment : extraComment == null ? comment : comment + "\n" + extraComment;
            values.add(new ValueSpec(List.copyOf(path), def, text, validator));
            comment = null;
            C value = factory.apply(List.copyOf(path));
            created.add(value);
            return value;
        }

        public BooleanValue define(String path, boolean defaultValue) {
            return define(path, defaultValue, v -> v instanceof Boolean, null, p -> new BooleanValue(p));
        }

        public <T> ConfigValue<List<? extends T>> defineList(String path, List<? extends T> defaultValue, Predicate<Object> elementValidator) {
            return define(path, defaultValue, v -> v instanceof List<?> l && l.stream().allMatch(elementValidator), null,
                    p -> new ConfigValue<List<? extends T>>(p));
        }

        public DoubleValue defineInRange(String path, double defaultValue, double min, double max) {
            return define(path, defaultValue, v -> v instanceof Number n && n.doubleValue() >= min && n.doubleValue() <= max,
                    "Range: " + min + " ~ " + max, p -> new DoubleValue(p));
        }

        public ForgeConfigSpec build() {
            ForgeConfigSpec spec = new ForgeConfigSpec(List.copyOf(values), Map.copyOf(levelComments));
            created.forEach(v -> v.spec = spec);
            return spec;
        }
    }

    public static class ConfigValue<T> {
        private final List<String> path;
        private ForgeConfigSpec spec;

        ConfigValue(List<String> path) {
            this.path = path;
        }

        Object raw() {
            // Each get here reads the live config again, whereas Forge's ConfigValue caches the
            // value until the config is reloaded.
            if (spec == null || !spec.isLoaded()) throw new IllegalStateException("Cannot get config value before config is loaded.");
            return spec.config.get(path);
        }

        @SuppressWarnings("unchecked")
        public T get() {
            return (T) raw();
        }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(List<String> path) {
            super(path);
        }
    }

    public static class DoubleValue extends ConfigValue<Double> {
        DoubleValue(List<String> path) {
            super(path);
        }

        @Override
        public Double get() {
            return ((Number) raw()).doubleValue();
        }
    }
}
