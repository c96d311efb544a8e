// Stand-in for Brigadier, written for this project from its callers.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

/**
 * Unlike Brigadier's class, this stub has no longArg(min) overload and no getLong helper.
 */
public class LongArgumentType extends BoundedArgumentType<Long> {
    private LongArgumentType(final long minimum, final long maximum) {
        super("Long", minimum, maximum);
    }

    public static LongArgumentType longArg() {
        return longArg(Long.MIN_VALUE, Long.MAX_VALUE);
    }

    public static LongArgumentType longArg(final long min, final long max) {
        return new LongArgumentType(min, max);
    }

    @Override
    Long read(final StringReader reader) throws CommandSyntaxException {
        return reader.readLong();
    }
}
