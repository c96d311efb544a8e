// Stand-in for Brigadier, written for this project from its callers.
package com.mojang.brigadier;

import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import com.mojang.brigadier.tree.ArgumentCommandNode;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;
import com.mojang.brigadier.tree.RootCommandNode;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import org.jspecify.annotations.Nullable;

import static com.mojang.brigadier.exceptions.BuiltInExceptions.EXPECTED_SEPARATOR;
import static com.mojang.brigadier.exceptions.BuiltInExceptions.UNKNOWN_ARGUMENT;
import static com.mojang.brigadier.exceptions.BuiltInExceptions.UNKNOWN_COMMAND;

public class CommandDispatcher<S> {
    private final RootCommandNode<S> root = new RootCommandNode<>();

    public RootCommandNode<S> getRoot() {
        return root;
    }

    public ParseResults<S> parse(final String command, final S source) {
        return parse(new StringReader(command), source);
    }

    public ParseResults<S> parse(final StringReader command, final S source) {
        var attempt = parse(root, command, new CommandContext<>(source, command.getString()));
        var reader = new StringReader(command);
        reader.setCursor(attempt.cursor());
        return new ParseResults<>(attempt.context(), reader, attempt.exception());
    }

    /** Runs the command the input ends on, or throws why the input does not make a command. */
    public int execute(final ParseResults<S> parse) throws CommandSyntaxException {
        var reader = parse.reader();
        var context = parse.context();
        if (reader.canRead()) {
            if (parse.exception() != null) throw parse.exception();
            throw (context.getNodes().isEmpty() ? UNKNOWN_COMMAND : UNKNOWN_ARGUMENT).createWithContext(reader);
        }
        var command = context.getCommand();
        if (command == null) throw UNKNOWN_COMMAND.createWithContext(reader);
        return command.run(context);
    }

    /** Suggestions for the word at the end of the input, from the nodes that may stand there. */
    public CompletableFuture<Suggestions> getCompletionSuggestions(final ParseResults<S> parse) {
        var context = parse.context();
        var input = context.getInput();
        // A last word that parsed right up to the end is still being typed: it is completed from
        // its parent, as if it were not there yet.
        if (!context.getNodes().isEmpty() && context.getNodes().getLast().range().end() == input.length())
            context = parse(input.substring(0, context.getNodes().getLast().range().start()), context.getSource()).context();
        var nodes = context.getNodes();
        var parent = nodes.isEmpty() ? root : nodes.getLast().node();
        var start = nodes.isEmpty() ? 0 : nodes.getLast().range().end() + 1;
        var futures = new ArrayList<CompletableFuture<Suggestions>>();
        for (var child : parent.getChildren()) {
            if (!child.canUse(context.getSource())) continue;
            try {
                futures.add(child.listSuggestions(context, new SuggestionsBuilder(input, start)));
            } catch (CommandSyntaxException e) {
                // A provider that cannot read the arguments before it has nothing to offer.
            }
        }
        return CompletableFuture.allOf(futures.toArray(CompletableFuture[]::new))
                .thenApply(done -> Suggestions.merge(futures.stream().map(CompletableFuture::join).toList()));
    }

    private record Attempt<S>(CommandContext<S> context, int cursor, @Nullable CommandSyntaxException exception) {
    }

    /**
     * Tries the children of the node at the reader's cursor. The first branch that reads the whole
     * input wins; failing that, the one that got furthest, with the error that stopped it.
     */
    private Attempt<S> parse(final CommandNode<S> node, final StringReader reader, final CommandContext<S> context) {
        var best = new Attempt<>(context, reader.getCursor(), null);
        for (var child : relevant(node, reader)) {
            if (!child.canUse(context.getSource())) continue;
            var childReader = new StringReader(reader);
            Attempt<S> attempt;
            try {
                var childContext = child.parse(childReader, context);
                if (childReader.canRead() && childReader.peek() != ' ') throw EXPECTED_SEPARATOR.createWithContext(childReader);
                if (childReader.canRead(2)) {
                    childReader.skip();
                    attempt = parse(child, childReader, childContext);
                } else {
                    attempt = new Attempt<>(childContext, childReader.getCursor(), null);
                }
            } catch (CommandSyntaxException e) {
                attempt = new Attempt<>(context, reader.getCursor(), e);
            }
            if (attempt.cursor() == reader.getString().length() && attempt.exception() == null) return attempt;
            if (attempt.cursor() > best.cursor() || attempt.cursor() == best.cursor() && best.exception() == null) best = attempt;
        }
        return best;
    }

    /** A literal named like the next word is the only choice; otherwise every argument child may read it. */
    private Collection<CommandNode<S>> relevant(final CommandNode<S> node, final StringReader reader) {
        var remaining = reader.getRemaining();
        var space = remaining.indexOf(' ');
        var literal = node.getChild(space < 0 ? remaining : remaining.substring(0, space));
        if (literal instanceof LiteralCommandNode<S>) return List.of(literal);
        return node.getChildren().stream().filter(child -> child instanceof ArgumentCommandNode<?, ?>).toList();
    }
}
