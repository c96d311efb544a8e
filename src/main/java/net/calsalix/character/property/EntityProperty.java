package net.calsalix.character.property;

import net.kyori.adventure.key.Key;

import org.jspecify.annotations.NullMarked;

/**
 * A value of entities of the given type, such as an armor stand's arms, named by its key.
 *
 * @param entityType the entity interface that holds the value
 * @param valueType  the type of the value
 */
@NullMarked
public record EntityProperty<E, T>(Key key, Class<E> entityType, Class<T> valueType) {
}
