// Stand-in for Forge's ForgeConfigSpec: a config's entries with their defaults, ranges and
// comments, read from and written to a TOML file through night-config. Missing or invalid
// values are corrected on load, as Forge does, and the file is written back whole.
package net.minecraftforge.common;

import com.electronwill.nightconfig.core.file.CommentedFileConfig;
import com.electronwill.nightconfig.toml.TomlFormat;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.Function;
import java.util.function.Predicate;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ForgeConfigSpec {
    private static final Logger LOGGER = LoggerFactory.getLogger(ForgeConfigSpec.class);
    private final List<ConfigValue<?>> values;
    private final Map<List<String>, String> sectionComments;

    private ForgeConfigSpec(List<ConfigValue<?>> values, Map<List<String>, String> sectionComments) {
        this.values = values;
        this.sectionComments = sectionComments;
    }

    /**
     * Forge's spec has no such method, because its config tracker opens the file and hands the
     * config to the spec. Here one call reads, corrects, stores and saves.
     */
    public void load(Path file) throws IOException {
        Files.createDirectories(file.getParent());
        try (CommentedFileConfig config = CommentedFileConfig.builder(file, TomlFormat.instance()).preserveInsertionOrder().build()) {
            config.load();
            for (ConfigValue<?> value : values) {
                Object raw = config.get(value.path);
                Object corrected = value.corrector.apply(raw);
                if (!Objects.equals(raw, corrected)) {
                    if (raw != null) LOGGER.warn("Incorrect key {} was corrected from {} to {}", String.join(".", value.path), raw, corrected);
                    config.set(value.path, corrected);
                }
                value.accept(corrected);
                config.setComment(value.path, value.comment);
            }
            sectionComments.forEach(config::setComment);
            config.save();
        }
    }

    public static class Builder {
        private final List<String> path = new ArrayList<>();
        private final List<ConfigValue<?>> values = new ArrayList<>();
        private final Map<List<String>, String> sectionComments = new LinkedHashMap<>();
        private String comment = "";

        public Builder comment(String... lines) {
            comment = String.join("\n", lines);
            return this;
        }

        public Builder push(String name) {
            path.add(name);
            if (!comment.isEmpty()) sectionComments.put(List.copyOf(path), comment);
            comment = "";
            return this;
        }

        public Builder pop() {
            // With no section open this throws IndexOutOfBoundsException, while Forge checks first
            // and throws IllegalArgumentException.
            path.remove(path.size() - 1);
            return this;
        }

        private <V extends ConfigValue<?>> V add(V value) {
            values.add(value);
            comment = "";
            return value;
        }

        private List<String> pathOf(String name) {
            List<String> full = new ArrayList<>(path);
            full.add(name);
            return List.copyOf(full);
        }

        public BooleanValue define(String name, boolean defaultValue) {
            return add(new BooleanValue(pathOf(name), comment, raw -> raw instanceof Boolean ? raw : defaultValue));
        }

        public IntValue defineInRange(String name, int defaultValue, int min, int max) {
            return add(new IntValue(pathOf(name), comment + "\nRange: " + min + " ~ " + max,
                    raw -> raw instanceof Integer || raw instanceof Long
                            ? (int) Math.max(min, Math.min(max, ((Number) raw).longValue())) : defaultValue));
        }

        public DoubleValue defineInRange(String name, double defaultValue, double min, double max) {
            return add(new DoubleValue(pathOf(name), comment + "\nRange: " + min + " ~ " + max,
                    raw -> raw instanceof Number number ? Math.max(min, Math.min(max, number.doubleValue())) : defaultValue));
        }

        public <T> ConfigValue<List<? extends T>> defineList(String name, List<? extends T> defaultValue, Predicate<Object> elementValidator) {
            return defineList(name, defaultValue, elementValidator, false);
        }

        public <T> ConfigValue<List<? extends T>> defineListAllowEmpty(String name, List<? extends T> defaultValue, Predicate<Object> elementValidator) {
            return defineList(name, defaultValue, elementValidator, true);
        }

        /** Invalid elements are dropped; a list left empty where that is not allowed gets the default. */
        private <T> ConfigValue<List<? extends T>> defineList(String name, List<? extends T> defaultValue,
                Predicate<Object> elementValidator, boolean allowEmpty) {
            return add(new ConfigValue<>(pathOf(name), comment, raw -> {
                if (!(raw instanceof List<?> list)) return defaultValue;
                List<?> valid = list.stream().filter(elementValidator).toList();
                return valid.isEmpty() && !allowEmpty ? defaultValue : valid.size() == list.size() ? list : valid;
            }));
        }

        public ForgeConfigSpec build() {
            return new ForgeConfigSpec(List.copyOf(values), sectionComments);
        }
    }

    public static class ConfigValue<T> {
        private final List<String> path;
        private final String comment;
        private final Function<Object, Object> corrector;
        private T value;

        ConfigValue(List<String> path, String comment, Function<Object, Object> corrector) {
            this.path = path;
            this.comment = comment;
            this.corrector = corrector;
        }

        @SuppressWarnings("unchecked")
        void accept(Object loaded) {
            value = (T) loaded;
        }

        /** The value loaded from the file; there is none before the config has loaded. */
        public T get() {
            if (value == null) throw new IllegalStateException("Cannot get config value before config is loaded.");
            return value;
        }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(List<String> path, String comment, Function<Object, Object> corrector) {
            super(path, comment, corrector);
        }
    }

    public static class IntValue extends ConfigValue<Integer> {
        IntValue(List<String> path, String comment, Function<Object, Object> corrector) {
            super(path, comment, corrector);
        }
    }

    public static class DoubleValue extends ConfigValue<Double> {
        DoubleValue(List<String> path, String comment, Function<Object, Object> corrector) {
            super(path, comment, corrector);
        }
    }
}
