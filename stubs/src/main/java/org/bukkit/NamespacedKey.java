// Stand-in for the Paper/Bukkit server API, written for this project from its callers.
package org.bukkit;

import com.google.common.base.Preconditions;
import net.kyori.adventure.key.Key;
import org.jspecify.annotations.Nullable;

public final class NamespacedKey implements Key {
    public static final String MINECRAFT = "minecraft";

    private final String namespace;
    private final String value;

    public NamespacedKey(String namespace, String value) {
        Preconditions.checkArgument(Key.parseableNamespace(namespace), "Invalid namespace: %s", namespace);
        Preconditions.checkArgument(!value.isEmpty() && Key.parseableValue(value), "Invalid key: %s", value);
        this.namespace = namespace;
        this.value = value;
    }

    public static NamespacedKey minecraft(String value) {
        return new NamespacedKey(MINECRAFT, value);
    }

    /** Null when the text is no valid key; a missing or empty namespace is "minecraft". */
    public static @Nullable NamespacedKey fromString(String string) {
        var colon = string.indexOf(':');
        var namespace = colon <= 0 ? MINECRAFT : string.substring(0, colon);
        var value = string.substring(colon + 1);
        return Key.parseableNamespace(namespace) && !value.isEmpty() && Key.parseableValue(value)
                ? new NamespacedKey(namespace, value) : null;
    }

    @Override
    public String namespace() {
        return namespace;
    }

    @Override
    public String value() {
        return value;
    }

    @Override
    public String asString() {
        return namespace + ':' + value;
    }

    // Equal to any adventure key of the same namespace and value, with the same hash as adventure's keys.
    @Override
    public boolean equals(Object other) {
        return other instanceof Key key && namespace.equals(key.namespace()) && value.equals(key.value());
    }

    @Override
    public int hashCode() {
        return 31 * namespace.hashCode() + value.hashCode();
    }

    @Override
    public String toString() {
        return asString();
    }
}
