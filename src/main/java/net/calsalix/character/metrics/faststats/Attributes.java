/*
 * Collects ordered details of strings, numbers and booleans through chained puts, and turns them
 * into a JSON object of primitives for error submission. Instances are mutable, and copy gives an
 * independent map, which SimpleTrackedError uses on both set and get.
 */
package net.calsalix.character.metrics.faststats;

import java.util.LinkedHashMap;
import java.util.Map;

import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import org.jetbrains.annotations.Contract;
import org.jspecify.annotations.NullMarked;

/// Key/value details submitted with a tracked error.
@NullMarked
public final class Attributes {
    // Values are only strings, numbers and booleans, the JSON primitives they are submitted as.
    private final Map<String, Object> values;

    private Attributes(final Map<String, Object> values) {
        // A fresh LinkedHashMap keeps insertion order and stays writable even when built from the
        // immutable Map.of().
        this.values = new LinkedHashMap<>(values);
    }

    @Contract(" -> new")
    public static Attributes create() {
        return new Attributes(Map.of());
    }

    @Contract(value = "_, _ -> this", mutates = "this")
    public Attributes put(final String key, final String value) {
        // A repeated key replaces the value but keeps its first position.
        values.put(key, value);
        return this;
    }

    @Contract(value = "_, _ -> this", mutates = "this")
    public Attributes put(final String key, final Number value) {
        values.put(key, value);
        return this;
    }

    @Contract(value = "_, _ -> this", mutates = "this")
    public Attributes put(final String key, final boolean value) {
        values.put(key, value);
        return this;
    }

    @Contract(" -> new")
    public Attributes copy() {
        return new Attributes(values);
    }

    JsonObject toJson() {
        var json = new JsonObject();
        // Example: put("a", "x").put("n", 3).put("b", true) gives {"a":"x","n":3,"b":true}. The
        // default branch may cast to Boolean because only the three put overloads add values.
        values.forEach((key, value) -> json.add(key, switch (value) {
            case String string -> new JsonPrimitive(string);
            case Number number -> new JsonPrimitive(number);
            default -> new JsonPrimitive((Boolean) value);
        }));
        return json;
    }
}
