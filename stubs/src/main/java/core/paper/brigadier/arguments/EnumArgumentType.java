// Stand-in for the core.paper.brigadier library, written for this project from its callers.
package core.paper.brigadier.arguments;

import com.mojang.brigadier.LiteralMessage;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.DynamicCommandExceptionType;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

import core.paper.brigadier.arguments.codecs.EnumStringCodec;

import java.util.concurrent.CompletableFuture;

/** One word naming a constant of the enum, as the codec writes it. */
public record EnumArgumentType<E extends Enum<E>>(Class<E> type, EnumStringCodec codec) implements ArgumentType<E> {
    private static final DynamicCommandExceptionType UNKNOWN = new DynamicCommandExceptionType(value -> new LiteralMessage("Unknown value '" + value + "'"));

    public static <E extends Enum<E>> EnumArgumentType<E> of(final Class<E> type, final EnumStringCodec codec) {
        return new EnumArgumentType<>(type, codec);
    }

    @Override
    public E parse(final StringReader reader) throws CommandSyntaxException {
        var start = reader.getCursor();
        var word = reader.readUnquotedString();
        for (var constant : type.getEnumConstants()) {
            if (codec.encode(constant.name()).equals(word)) return constant;
        }
        reader.setCursor(start);
        throw UNKNOWN.createWithContext(reader, word);
    }

    @Override
    public <S> CompletableFuture<Suggestions> listSuggestions(final CommandContext<S> context, final SuggestionsBuilder builder) {
        for (var constant : type.getEnumConstants()) {
            var word = codec.encode(constant.name());
            if (word.startsWith(builder.getRemainingLowerCase())) builder.suggest(word);
        }
        return builder.buildFuture();
    }
}
