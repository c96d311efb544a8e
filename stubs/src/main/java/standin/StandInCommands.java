// Stand-in server runtime: the server's command tree, run and completed for the line a sender types.
package standin;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.Suggestion;
import com.mojang.brigadier.tree.LiteralCommandNode;

import io.papermc.paper.command.brigadier.CommandSourceStack;
import io.papermc.paper.command.brigadier.Commands;

import java.util.List;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;

import org.bukkit.command.CommandSender;

/** The registrar the COMMANDS lifecycle event hands to plug-ins. */
public final class StandInCommands implements Commands {
    private final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();

    @Override
    public void register(final LiteralCommandNode<CommandSourceStack> node) {
        dispatcher.getRoot().addChild(node);
    }

    /**
     * Runs a typed line (without its leading slash) as the sender and returns the command's
     * result; a line that is no command tells the sender why in red and returns 0. An exception
     * the command's code throws goes on to the caller.
     */
    public int dispatch(final CommandSender sender, final String line) {
        try {
            return dispatcher.execute(dispatcher.parse(line, () -> sender));
        } catch (CommandSyntaxException e) {
            sender.sendMessage(Component.text(e.getMessage(), NamedTextColor.RED));
            return 0;
        }
    }

    /** The completions offered to the sender for the last word of the line. */
    public List<String> suggest(final CommandSender sender, final String line) {
        return dispatcher.getCompletionSuggestions(dispatcher.parse(line, () -> sender)).join()
                .list().stream().map(Suggestion::text).toList();
    }
}
