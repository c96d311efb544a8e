// Stand-in for the Paper/Bukkit server API, written for this project from its callers.
package io.papermc.paper.command.brigadier.argument;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

import java.util.concurrent.CompletableFuture;

/** An argument of a plug-in's own type T, read on top of a native argument type N. */
public interface CustomArgumentType<T, N> extends ArgumentType<T> {
    ArgumentType<N> getNativeType();

    @Override
    default <S> CompletableFuture<Suggestions> listSuggestions(final CommandContext<S> context, final SuggestionsBuilder builder) {
        return getNativeType().listSuggestions(context, builder);
    }

    /** Reads the native value, then converts it. */
    interface Converted<T, N> extends CustomArgumentType<T, N> {
        T convert(N nativeType) throws CommandSyntaxException;

        @Override
        default T parse(final StringReader reader) throws CommandSyntaxException {
            var start = reader.getCursor();
            var value = getNativeType().parse(reader);
            try {
                return convert(value);
            } catch (CommandSyntaxException e) {
                if (e.getInput() != null) throw e;
                // convert sees no reader, so its error is placed at the value it refused.
                throw new CommandSyntaxException(e.getType(), e.getRawMessage(), reader.getString(), start);
            }
        }
    }
}
