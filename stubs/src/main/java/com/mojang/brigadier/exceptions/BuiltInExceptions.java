// Stand-in for Brigadier, written for this project from its callers.
package com.mojang.brigadier.exceptions;

import com.mojang.brigadier.LiteralMessage;

/**
 * The errors of the reader and the dispatcher. EXPECTED and INVALID take what was expected or
 * found, e.g. "integer" or "float '1.2.3'".
 */
public final class BuiltInExceptions {
    public static final DynamicCommandExceptionType EXPECTED = new DynamicCommandExceptionType(what -> new LiteralMessage("Expected " + what));
    public static final DynamicCommandExceptionType INVALID = new DynamicCommandExceptionType(what -> new LiteralMessage("Invalid " + what));
    public static final SimpleCommandExceptionType UNCLOSED_QUOTE = new SimpleCommandExceptionType(new LiteralMessage("Unclosed quoted string"));
    public static final SimpleCommandExceptionType UNKNOWN_COMMAND = new SimpleCommandExceptionType(new LiteralMessage("Unknown command"));
    public static final SimpleCommandExceptionType UNKNOWN_ARGUMENT = new SimpleCommandExceptionType(new LiteralMessage("Incorrect argument for command"));
    public static final SimpleCommandExceptionType EXPECTED_SEPARATOR = new SimpleCommandExceptionType(
            new LiteralMessage("Expected whitespace to end one argument, but found trailing data"));

    private BuiltInExceptions() {
    }
}
