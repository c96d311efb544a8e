// Stand-in for Brigadier, written for this project from its callers.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class DoubleArgumentType extends BoundedArgumentType<Double> {
    private DoubleArgumentType(final double minimum, final double maximum) {
        super("Double", minimum, maximum);
    }

    public static DoubleArgumentType doubleArg() {
        return doubleArg(-Double.MAX_VALUE, Double.MAX_VALUE);
    }

    public static DoubleArgumentType doubleArg(final double min, final double max) {
        return new DoubleArgumentType(min, max);
    }

    /**
     * Bounds are checked with Double.compareTo, so "-0" fails a 0.0 minimum here, whereas
     * Brigadier's primitive comparison accepts it.
     */
    @Override
    Double read(final StringReader reader) throws CommandSyntaxException {
        return reader.readDouble();
    }
}
