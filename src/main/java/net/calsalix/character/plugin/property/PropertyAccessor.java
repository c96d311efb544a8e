package net.calsalix.character.plugin.property;

import com.mojang.brigadier.arguments.ArgumentType;

import java.util.function.BiConsumer;
import java.util.function.Function;

import net.calsalix.character.property.EntityProperty;

import org.jspecify.annotations.NullMarked;
import org.jspecify.annotations.Nullable;

/// Reads and writes one [EntityProperty] on entities of its type; the argument type parses a
/// value typed in a command, and is absent for structured values.
@NullMarked
public record PropertyAccessor<E, T>(
        EntityProperty<E, T> property,
        Function<E, @Nullable T> getter,
        BiConsumer<E, @Nullable T> setter,
        @Nullable ArgumentType<T> argumentType
) {
    /**
     * Writes the value to the entity if the entity is of the property's type. Both sides are
     * plain objects so that values held under a wildcard property can be applied unchanged.
     */
    public void apply(final Object entity, final @Nullable Object value) {
        if (property.entityType().isInstance(entity))
            setter.accept(property.entityType().cast(entity), property.valueType().cast(value));
    }
}
