// Stand-in for the Paper/Bukkit server API, written for this project from its callers.
package org.bukkit;

import java.util.NoSuchElementException;
import java.util.stream.Stream;
import java.util.stream.StreamSupport;

import net.kyori.adventure.key.Key;

import org.jspecify.annotations.Nullable;

/** The entries of one kind the server knows, each under its key. */
public interface Registry<T extends Keyed> extends Iterable<T> {
    @Nullable T get(Key key);

    default T getOrThrow(final Key key) {
        var value = get(key);
        if (value == null) throw new NoSuchElementException("No entry " + key.asString() + " in this registry");
        return value;
    }

    default Stream<T> stream() {
        return StreamSupport.stream(spliterator(), false);
    }
}
