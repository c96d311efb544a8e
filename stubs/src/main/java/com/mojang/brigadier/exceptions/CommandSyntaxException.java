// Stand-in for Brigadier, written for this project from its callers.
package com.mojang.brigadier.exceptions;

import com.mojang.brigadier.Message;

import org.jspecify.annotations.Nullable;

public class CommandSyntaxException extends Exception {
    private static final int CONTEXT_AMOUNT = 10;
    private final CommandExceptionType type;
    private final Message message;
    private final @Nullable String input;
    private final int cursor;

    public CommandSyntaxException(final CommandExceptionType type, final Message message) {
        this(type, message, null, -1);
    }

    public CommandSyntaxException(final CommandExceptionType type, final Message message, final @Nullable String input, final int cursor) {
        // A syntax error is the user's input, not a fault: no stack trace is taken.
        super(message.getString(), null, false, false);
        this.type = type;
        this.message = message;
        this.input = input;
        this.cursor = cursor;
    }

    @Override
    public String getMessage() {
        var context = getContext();
        return context == null ? message.getString() : message.getString() + " at position " + cursor + ": " + context;
    }

    public Message getRawMessage() {
        return message;
    }

    public CommandExceptionType getType() {
        return type;
    }

    public @Nullable String getInput() {
        return input;
    }

    /** Up to ten characters before the cursor, where the error is, e.g. "...ation set <--[HERE]". */
    public @Nullable String getContext() {
        if (input == null || cursor < 0) return null;
        var cursor = Math.min(input.length(), this.cursor);
        return (cursor > CONTEXT_AMOUNT ? "..." : "") + input.substring(Math.max(0, cursor - CONTEXT_AMOUNT), cursor) + "<--[HERE]";
    }
}
