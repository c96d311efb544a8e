// Stand-in for Brigadier, written for this project from its callers.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class StringArgumentType implements ArgumentType<String> {
    private final StringType type;

    private StringArgumentType(final StringType type) {
        this.type = type;
    }

    /** One unquoted word. */
    public static StringArgumentType word() {
        return new StringArgumentType(StringType.SINGLE_WORD);
    }

    /** A word, or a quoted text that may hold spaces. */
    public static StringArgumentType string() {
        return new StringArgumentType(StringType.QUOTABLE_PHRASE);
    }

    /** The rest of the input, as it is. */
    public static StringArgumentType greedyString() {
        return new StringArgumentType(StringType.GREEDY_PHRASE);
    }

    @Override
    public String parse(final StringReader reader) throws CommandSyntaxException {
        return switch (type) {
            case SINGLE_WORD -> reader.readUnquotedString();
            case QUOTABLE_PHRASE -> reader.readString();
            case GREEDY_PHRASE -> {
                var text = reader.getRemaining();
                reader.setCursor(reader.getString().length());
                yield text;
            }
        };
    }

    /** Quotes the input when string() would not read it back as one word. */
    public static String escapeIfRequired(final String input) {
        for (var c : input.toCharArray()) {
            if (!StringReader.isAllowedInUnquotedString(c))
                return '"' + input.replace("\\", "\\\\").replace("\"", "\\\"") + '"';
        }
        return input;
    }

    private enum StringType {
        SINGLE_WORD, QUOTABLE_PHRASE, GREEDY_PHRASE
    }
}
