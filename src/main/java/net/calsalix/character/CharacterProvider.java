/*
 * Declares how characters are created under a unique name, found by name or by one of their
 * entities, listed, and how an entity is recognised as part of one.
 */
package net.calsalix.character;

import java.util.Collection;
import java.util.Optional;

import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.Unmodifiable;
import org.jspecify.annotations.NullMarked;

@NullMarked
public interface CharacterProvider {
    /**
     * Fires the {@link net.calsalix.character.event.CharacterCreateEvent}.
     *
     * @throws IllegalArgumentException if the name is taken
     */
    @Contract(mutates = "this")
    Character createCharacter(String name, EntityType type) throws IllegalArgumentException;

    @Contract(pure = true)
    Optional<Character> getCharacter(String name);

    @Contract(pure = true)
    Optional<Character> getCharacter(Entity entity);

    @Contract(pure = true)
    @Unmodifiable Collection<Character> getCharacters();

    /**
     * The example uses this to pick a character's entity out of the world's entities before
     * right-clicking it.
     */
    @Contract(pure = true)
    boolean isCharacterPart(Entity entity);
}
