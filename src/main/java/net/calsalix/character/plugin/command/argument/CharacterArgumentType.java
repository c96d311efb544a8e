/*
 * Parses one command word into a registered character and suggests character names while the
 * player types. Paper's Converted contract has Brigadier read a plain word through getNativeType;
 * convert then looks that word up in the plugin's character provider. An absent result becomes a
 * syntax error that quotes the name. Suggestions read the same provider, so a suggested name is
 * one that convert could resolve when it was suggested.
 */
package net.calsalix.character.plugin.command.argument;

import com.mojang.brigadier.LiteralMessage;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.DynamicCommandExceptionType;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

import io.papermc.paper.command.brigadier.argument.CustomArgumentType;

import java.util.concurrent.CompletableFuture;

import net.calsalix.character.Character;
import net.calsalix.character.plugin.CharacterPlugin;

import org.jspecify.annotations.NullMarked;

/**
 * A character by name.
 */
@NullMarked
public final class CharacterArgumentType implements CustomArgumentType.Converted<Character, String> {
    private static final DynamicCommandExceptionType UNKNOWN = new DynamicCommandExceptionType(
            name -> new LiteralMessage("Unknown character '" + name + "'"));

    private final CharacterPlugin plugin;

    public CharacterArgumentType(final CharacterPlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public Character convert(final String name) throws CommandSyntaxException {
        // The lookup runs at parse time, not at suggestion time, so a character removed after tab
        // completion still produces the "Unknown character" error rather than a null.
        return plugin.characterProvider().getCharacter(name).orElseThrow(() -> UNKNOWN.create(name));
    }

    @Override
    public ArgumentType<String> getNativeType() {
        return StringArgumentType.word();
    }

    @Override
    public <S> CompletableFuture<Suggestions> listSuggestions(final CommandContext<S> context, final SuggestionsBuilder builder) {
        // Matching uses contains, which is case-sensitive and finds the text anywhere in the name.
        // Typing "ob" suggests "bob", and an empty remainder suggests every character.
        plugin.characterProvider().getCharacters().stream()
                .map(Character::getName)
                .filter(name -> name.contains(builder.getRemaining()))
                .forEach(builder::suggest);
        return builder.buildFuture();
    }
}
