// Stand-in for Brigadier, written for this project from its callers.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class FloatArgumentType extends BoundedArgumentType<Float> {
    private FloatArgumentType(final float minimum, final float maximum) {
        super("Float", minimum, maximum);
    }

    public static FloatArgumentType floatArg() {
        return floatArg(-Float.MAX_VALUE, Float.MAX_VALUE);
    }

    public static FloatArgumentType floatArg(final float min) {
        return floatArg(min, Float.MAX_VALUE);
    }

    public static FloatArgumentType floatArg(final float min, final float max) {
        return new FloatArgumentType(min, max);
    }

    /**
     * Bounds are checked with Float.compareTo, so "-0" fails a 0.0 minimum here, whereas
     * Brigadier's primitive comparison accepts it.
     */
    @Override
    Float read(final StringReader reader) throws CommandSyntaxException {
        return reader.readFloat();
    }
}
