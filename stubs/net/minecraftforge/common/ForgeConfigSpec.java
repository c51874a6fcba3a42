// Stand-in for Forge: a config spec of typed values with defaults and ranges, loaded from a simple TOML file.
package net.minecraftforge.common;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Predicate;

/**
 * Reads only flat key = value lines under [section] headers, a small subset of the TOML that Forge
 * parses through its config library.
 */
public class ForgeConfigSpec {
    private final List<ConfigValue<?>> values;
    private volatile boolean loaded;

    private ForgeConfigSpec(List<ConfigValue<?>> values) {
        this.values = values;
    }

    public boolean isLoaded() {
        return loaded;
    }

    /**
     * Host: loads every value from the file (a value missing, unreadable or out of range takes its
     * default, as Forge corrects it), then writes the file back. With a null file, the defaults.
     */
    public synchronized void load(Path file) {
        Map<String, String> read = new HashMap<>();
        if (file != null && Files.isRegularFile(file)) {
            try {
                String section = "";
                for (String raw : Files.readAllLines(file, StandardCharsets.UTF_8)) {
                    String line = raw.trim();
                    if (line.isEmpty() || line.startsWith("#")) continue;
                    if (line.startsWith("[") && line.endsWith("]")) {
                        section = line.substring(1, line.length() - 1).trim();
                        continue;
                    }
                    int eq = line.indexOf('=');
                    if (eq < 0) continue;
                    String key = line.substring(0, eq).trim();
                    read.put(section.isEmpty() ? key : section + "." + key, line.substring(eq + 1).trim());
                }
            } catch (IOException e) {
                throw new IllegalStateException("Cannot read config " + file, e);
            }
        }
        for (ConfigValue<?> value : values) value.load(read.get(String.join(".", value.path)));
        loaded = true;
        if (file != null) write(file);
    }

    private void write(Path file) {
        StringBuilder out = new StringBuilder();
        String section = "";
        // Top-level keys first: in TOML a key after a [table] header belongs to that table.
        List<ConfigValue<?>> ordered = new ArrayList<>(values);
        ordered.sort(java.util.Comparator.comparing(v -> v.path.size() > 1));
        for (ConfigValue<?> value : ordered) {
            String valueSection = String.join(".", value.path.subList(0, value.path.size() - 1));
            if (!valueSection.equals(section)) {
                section = valueSection;
                if (!section.isEmpty()) out.append('\n').append('[').append(section).append("]\n");
            }
            for (String comment : value.comment) out.append("#").append(comment).append('\n');
            Object v = value.value;
            out.append(value.path.get(value.path.size() - 1)).append(" = ")
                    .append(v instanceof String ? "\"" + v + "\"" : String.valueOf(v)).append('\n');
        }
        try {
            if (file.getParent() != null) Files.createDirectories(file.getParent());
            Files.writeString(file, out.toString(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new IllegalStateException("Cannot write config " + file, e);
        }
    }

    public static class Builder {
        private final List<String> currentPath = new ArrayList<>();
        private final List<ConfigValue<?>> values = new ArrayList<>();
        private String[] comment = new String[0];

        public Builder comment(String... comment) {
            this.comment = comment;
            return this;
        }

        public Builder push(String path) {
            currentPath.addAll(Arrays.asList(path.split("\\.")));
            // A comment given before push is dropped here, while Forge keeps it as the comment of
            // the pushed section.
            comment = new String[0];
            return this;
        }

        public Builder pop() {
            if (currentPath.isEmpty()) throw new IllegalArgumentException("Attempted to pop more elements than are on the stack");
            currentPath.remove(currentPath.size() - 1);
            return this;
        }

        public BooleanValue define(String path, boolean defaultValue) {
            return add(new BooleanValue(fullPath(path), defaultValue));
        }

        public IntValue defineInRange(String path, int defaultValue, int min, int max) {
            return add(new IntValue(fullPath(path), defaultValue, min, max));
        }

        public DoubleValue defineInRange(String path, double defaultValue, double min, double max) {
            return add(new DoubleValue(fullPath(path), defaultValue, min, max));
        }

        public ForgeConfigSpec build() {
            ForgeConfigSpec spec = new ForgeConfigSpec(List.copyOf(values));
            for (ConfigValue<?> value : values) value.spec = spec;
            return spec;
        }

        private List<String> fullPath(String path) {
            List<String> full = new ArrayList<>(currentPath);
            full.addAll(Arrays.asList(path.split("\\.")));
            return full;
        }

        private <V extends ConfigValue<?>> V add(V value) {
            value.comment = comment;
            comment = new String[0];
            values.add(value);
            return value;
        }

        private static Boolean parseBoolean(String s) {
            if (s.equalsIgnoreCase("true")) return true;
            if (s.equalsIgnoreCase("false")) return false;
            throw new IllegalArgumentException("Not a boolean: " + s);
        }
    }

    /** A config value; get() and set() need the spec loaded (IllegalStateException before, as Forge). */
    public static class ConfigValue<T> {
        final List<String> path;
        private final T defaultValue;
        private final Function<String, T> parser;
        private final Predicate<T> validator;
        String[] comment = new String[0];
        ForgeConfigSpec spec;
        volatile T value;

        ConfigValue(List<String> path, T defaultValue, Function<String, T> parser, Predicate<T> validator) {
            this.path = path;
            this.defaultValue = defaultValue;
            this.parser = parser;
            this.validator = validator;
        }

        public T get() {
            checkLoaded("get");
            return value;
        }

        public void set(T newValue) {
            checkLoaded("set");
            value = newValue;
        }

        private void checkLoaded(String what) {
            if (spec == null || !spec.isLoaded()) {
                throw new IllegalStateException("Cannot " + what + " config value before config is loaded.");
            }
        }

        void load(String text) {
            T parsed = null;
            if (text != null) {
                try {
                    parsed = parser.apply(text);
                } catch (RuntimeException e) {
                    // An unreadable value leaves parsed null, so the default is used.
                }
            }
            value = parsed != null && validator.test(parsed) ? parsed : defaultValue;
        }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(List<String> path, boolean defaultValue) {
            super(path, defaultValue, Builder::parseBoolean, v -> true);
        }
    }

    public static class IntValue extends ConfigValue<Integer> {
        IntValue(List<String> path, int defaultValue, int min, int max) {
            super(path, defaultValue, Integer::valueOf, v -> v >= min && v <= max);
        }
    }

    public static class DoubleValue extends ConfigValue<Double> {
        DoubleValue(List<String> path, double defaultValue, double min, double max) {
            super(path, defaultValue, Double::valueOf, v -> v >= min && v <= max);
        }
    }
}
