// Stand-in for Brigadier, written for this project from its callers.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.LiteralMessage;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;

/** A number read by the subclass and held to inclusive bounds, e.g. "Float must not be more than 2.0, found 3.0". */
abstract class BoundedArgumentType<T extends Comparable<T>> implements ArgumentType<T> {
    private final String kind;
    private final T minimum;
    private final T maximum;

    BoundedArgumentType(final String kind, final T minimum, final T maximum) {
        this.kind = kind;
        this.minimum = minimum;
        this.maximum = maximum;
    }

    abstract T read(StringReader reader) throws CommandSyntaxException;

    @Override
    public T parse(final StringReader reader) throws CommandSyntaxException {
        var start = reader.getCursor();
        var result = read(reader);
        var low = result.compareTo(minimum) < 0;
        if (!low && result.compareTo(maximum) <= 0) return result;
        reader.setCursor(start);
        var message = kind + " must not be " + (low ? "less than " + minimum : "more than " + maximum) + ", found " + result;
        throw new SimpleCommandExceptionType(new LiteralMessage(message)).createWithContext(reader);
    }
}
