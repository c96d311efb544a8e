// Stand-in for Brigadier, written for this project from its callers.
package com.mojang.brigadier.context;

import com.google.common.primitives.Primitives;
import com.mojang.brigadier.Command;
import com.mojang.brigadier.tree.CommandNode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jspecify.annotations.Nullable;

/** What has been parsed so far: each step makes a new context, so a failed branch leaves it as it was. */
public class CommandContext<S> {
    private final S source;
    private final String input;
    private final List<ParsedCommandNode<S>> nodes;
    private final Map<String, ParsedArgument<?>> arguments;

    public CommandContext(final S source, final String input) {
        this(source, input, List.of(), Map.of());
    }

    private CommandContext(final S source, final String input, final List<ParsedCommandNode<S>> nodes, final Map<String, ParsedArgument<?>> arguments) {
        this.source = source;
        this.input = input;
        this.nodes = nodes;
        this.arguments = arguments;
    }

    public CommandContext<S> with(final CommandNode<S> node, final StringRange range, final @Nullable ParsedArgument<?> argument) {
        var nodes = new ArrayList<>(this.nodes);
        nodes.add(new ParsedCommandNode<>(node, range));
        var arguments = new HashMap<>(this.arguments);
        if (argument != null) arguments.put(node.getName(), argument);
        return new CommandContext<>(source, input, List.copyOf(nodes), Map.copyOf(arguments));
    }

    public S getSource() {
        return source;
    }

    public String getInput() {
        return input;
    }

    public List<ParsedCommandNode<S>> getNodes() {
        return nodes;
    }

    /** The command of the last node parsed, run when the input ends there. */
    public @Nullable Command<S> getCommand() {
        return nodes.isEmpty() ? null : nodes.getLast().node().getCommand();
    }

    public <V> V getArgument(final String name, final Class<V> clazz) {
        var argument = arguments.get(name);
        if (argument == null) throw new IllegalArgumentException("No such argument '" + name + "' exists on this command");
        // float.class and the like stand for their boxed results.
        var type = Primitives.wrap(clazz);
        var result = argument.result();
        if (!type.isInstance(result))
            throw new IllegalArgumentException("Argument '" + name + "' is defined as " + result.getClass().getSimpleName() + ", not " + clazz);
        return type.cast(result);
    }
}
