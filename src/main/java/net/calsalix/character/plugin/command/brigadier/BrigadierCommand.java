package net.calsalix.character.plugin.command.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;

import io.papermc.paper.command.brigadier.CommandSourceStack;
import io.papermc.paper.command.brigadier.Commands;

import java.util.Optional;

import net.calsalix.character.plugin.CharacterPlugin;

import org.jspecify.annotations.NullMarked;

/**
 * A command literal that only senders with its permission can see and use.
 */
@NullMarked
public abstract class BrigadierCommand {
    protected final CharacterPlugin plugin;
    private final String name;
    private final String permission;

    protected BrigadierCommand(final CharacterPlugin plugin, final String name, final String permission) {
        this.plugin = plugin;
        this.name = name;
        this.permission = permission;
    }

    protected LiteralArgumentBuilder<CommandSourceStack> create() {
        return Commands.literal(name).requires(source -> source.getSender().hasPermission(permission));
    }

    /**
     * Reads an optional argument, one the executing branch may have left out.
     */
    protected static <T> Optional<T> tryGetArgument(final CommandContext<?> context, final String name, final Class<T> type) {
        try {
            return Optional.of(context.getArgument(name, type));
        } catch (final IllegalArgumentException absent) {
            // Brigadier has no way to ask whether an argument is present; it throws when it is not.
            return Optional.empty();
        }
    }
}
