/*
 * Suggests the names of characters that have at least one action, for commands that work with
 * those actions. On each request it reads the plugin's character provider, drops characters whose
 * actions are empty, and keeps names that contain the typed text. It only shapes suggestions: the
 * argument it is attached to still accepts any name its own parser allows.
 */
package net.calsalix.character.plugin.command.suggestion;

import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.suggestion.SuggestionProvider;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

import java.util.concurrent.CompletableFuture;

import net.calsalix.character.Character;
import net.calsalix.character.plugin.CharacterPlugin;

import org.jspecify.annotations.NullMarked;

/**
 * Suggests the names of the characters that have actions.
 */
@NullMarked
public final class CharacterWithActionSuggestionProvider<S> implements SuggestionProvider<S> {
    private final CharacterPlugin plugin;

    public CharacterWithActionSuggestionProvider(final CharacterPlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public CompletableFuture<Suggestions> getSuggestions(final CommandContext<S> context, final SuggestionsBuilder builder) {
        plugin.characterProvider().getCharacters().stream()
                .filter(character -> !character.getActions().isEmpty())
                .map(Character::getName)
                .filter(name -> name.contains(builder.getRemaining()))
                .forEach(builder::suggest);
        return builder.buildFuture();
    }
}
