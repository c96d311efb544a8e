/*
 * Resolves a single command word to a notification trigger and tab-completes the registered
 * trigger names. Unlike the character argument it takes no plugin, because the registry is reached
 * statically through NotificationTriggerRegistry.registry(). Both convert and the suggestions read
 * that same registry. An unknown name becomes a syntax error quoting what was typed.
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

import net.calsalix.character.notification.NotificationTrigger;
import net.calsalix.character.notification.NotificationTriggerRegistry;

import org.jspecify.annotations.NullMarked;

/**
 * A trigger registered in the {@link NotificationTriggerRegistry}, by name.
 */
@NullMarked
public final class NotificationTriggerArgumentType implements CustomArgumentType.Converted<NotificationTrigger, String> {
    /**
     * Created once and shared by every parse; each create call builds a fresh message around the
     * offending name.
     */
    private static final DynamicCommandExceptionType UNKNOWN = new DynamicCommandExceptionType(
            name -> new LiteralMessage("Unknown notification trigger '" + name + "'"));

    @Override
    public NotificationTrigger convert(final String name) throws CommandSyntaxException {
        // The lookup is by exact name. Since the native type is a word, a name containing a space
        // can never be typed here.
        return NotificationTriggerRegistry.registry().getByName(name).orElseThrow(() -> UNKNOWN.create(name));
    }

    @Override
    public ArgumentType<String> getNativeType() {
        return StringArgumentType.word();
    }

    @Override
    public <S> CompletableFuture<Suggestions> listSuggestions(final CommandContext<S> context, final SuggestionsBuilder builder) {
        // The registry is read on every keystroke, so triggers registered after startup appear
        // without rebuilding the command.
        NotificationTriggerRegistry.registry().getTriggers().stream()
                .map(NotificationTrigger::getName)
                .filter(name -> name.contains(builder.getRemaining()))
                .forEach(builder::suggest);
        return builder.buildFuture();
    }
}
