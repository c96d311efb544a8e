// Stand-in for Brigadier, written for this project from its callers.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

/**
 * Unlike Brigadier's class, this stub has no integer(min) overload and no getInteger helper.
 */
public class IntegerArgumentType extends BoundedArgumentType<Integer> {
    private IntegerArgumentType(final int minimum, final int maximum) {
        super("Integer", minimum, maximum);
    }

    public static IntegerArgumentType integer() {
        return integer(Integer.MIN_VALUE, Integer.MAX_VALUE);
    }

    public static IntegerArgumentType integer(final int min, final int max) {
        return new IntegerArgumentType(min, max);
    }

    @Override
    Integer read(final StringReader reader) throws CommandSyntaxException {
        return reader.readInt();
    }
}
