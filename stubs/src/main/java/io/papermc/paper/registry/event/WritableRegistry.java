// Stand-in for the Paper/Bukkit server API, written for this project from its callers.
package io.papermc.paper.registry.event;

import io.papermc.paper.registry.TypedKey;

import java.util.function.Consumer;

/** A registry while it is being composed: B builds each entry added. */
@FunctionalInterface
public interface WritableRegistry<T, B> {
    void register(TypedKey<T> key, Consumer<? super B> value);
}
