/*
 * Creates characters and finds them by name or by one of their entities, keeping all of them in
 * one concurrent map keyed by name. Lookup by entity asks each character whether the entity is one
 * it spawned for a viewer, so its cost grows with the number of characters and their viewers.
 */
package net.calsalix.character.plugin.character;

import com.google.common.base.Preconditions;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;

import net.calsalix.character.Character;
import net.calsalix.character.CharacterProvider;
import net.calsalix.character.event.CharacterCreateEvent;
import net.calsalix.character.plugin.CharacterPlugin;

import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.jspecify.annotations.NullMarked;

@NullMarked
public final class PaperCharacterProvider implements CharacterProvider {
    private final Map<String, PaperCharacter> characters = new ConcurrentHashMap<>();
    private final CharacterPlugin plugin;

    public PaperCharacterProvider(final CharacterPlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public Character createCharacter(final String name, final EntityType type) {
        var character = new PaperCharacter(plugin, name, type);
        // putIfAbsent makes the name check and the insert one step; on a duplicate name the new
        // character is dropped, the exception is thrown and no create event fires.
        Preconditions.checkArgument(characters.putIfAbsent(name, character) == null,
                "A character named %s already exists", name);
        new CharacterCreateEvent(character).callEvent();
        return character;
    }

    @Override
    public Optional<Character> getCharacter(final String name) {
        return Optional.ofNullable(characters.get(name));
    }

    @Override
    public Optional<Character> getCharacter(final Entity entity) {
        // The final map widens PaperCharacter to Character for the returned Optional.
        return characters.values().stream()
                .filter(character -> character.viewer(entity).isPresent())
                .findAny().map(character -> character);
    }

    @Override
    public Collection<Character> getCharacters() {
        return List.copyOf(characters.values());
    }

    @Override
    public boolean isCharacterPart(final Entity entity) {
        return getCharacter(entity).isPresent();
    }
}
