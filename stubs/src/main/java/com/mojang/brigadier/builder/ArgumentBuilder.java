// Stand-in for Brigadier, written for this project from its callers.
package com.mojang.brigadier.builder;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.tree.CommandNode;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import org.jspecify.annotations.Nullable;

public abstract class ArgumentBuilder<S, T extends ArgumentBuilder<S, T>> {
    private final List<CommandNode<S>> arguments = new ArrayList<>();
    protected @Nullable Command<S> command;
    protected Predicate<S> requirement = source -> true;

    /** The child is built now, as it stands: later changes to its builder do not reach this tree. */
    public T then(final ArgumentBuilder<S, ?> argument) {
        arguments.add(argument.build());
        return self();
    }

    public T executes(final Command<S> command) {
        this.command = command;
        return self();
    }

    /** A source failing the requirement does not see the node: it neither parses nor suggests. */
    public T requires(final Predicate<S> requirement) {
        this.requirement = requirement;
        return self();
    }

    public abstract CommandNode<S> build();

    protected <N extends CommandNode<S>> N withChildren(final N node) {
        arguments.forEach(node::addChild);
        return node;
    }

    @SuppressWarnings("unchecked")
    private T self() {
        return (T) this;
    }
}
