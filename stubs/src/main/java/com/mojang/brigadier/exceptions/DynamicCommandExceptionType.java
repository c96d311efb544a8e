// Stand-in for Brigadier, written for this project from its callers.
package com.mojang.brigadier.exceptions;

import com.mojang.brigadier.Message;
import com.mojang.brigadier.StringReader;

import java.util.function.Function;

public class DynamicCommandExceptionType implements CommandExceptionType {
    private final Function<Object, Message> function;

    public DynamicCommandExceptionType(final Function<Object, Message> function) {
        this.function = function;
    }

    public CommandSyntaxException create(final Object argument) {
        return new CommandSyntaxException(this, function.apply(argument));
    }

    public CommandSyntaxException createWithContext(final StringReader reader, final Object argument) {
        return new CommandSyntaxException(this, function.apply(argument), reader.getString(), reader.getCursor());
    }
}
