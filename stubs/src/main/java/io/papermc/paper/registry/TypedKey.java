// Stand-in for the Paper/Bukkit server API, written for this project from its callers.
package io.papermc.paper.registry;

import net.kyori.adventure.key.Key;

/** A key of an entry in the named registry; equal to another only within the same registry. */
public interface TypedKey<T> extends Key {
    RegistryKey<T> registryKey();

    static <T> TypedKey<T> create(final RegistryKey<T> registryKey, final Key key) {
        return new TypedKeyImpl<>(registryKey, key.namespace(), key.value());
    }
}

record TypedKeyImpl<T>(RegistryKey<T> registryKey, String namespace, String value) implements TypedKey<T> {
    @Override
    public String asString() {
        return namespace + ':' + value;
    }

    @Override
    public String toString() {
        return asString();
    }
}
