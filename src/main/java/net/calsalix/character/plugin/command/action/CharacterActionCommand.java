/*
 * Builds the action subcommand with the notification subcommand beneath it, and provides the
 * action-name argument, whose suggestions come from the character already typed.
 */
package net.calsalix.character.plugin.command.action;

import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;

import io.papermc.paper.command.brigadier.CommandSourceStack;
import io.papermc.paper.command.brigadier.Commands;

import net.calsalix.character.Character;
import net.calsalix.character.plugin.CharacterPlugin;
import net.calsalix.character.plugin.command.action.notification.CharacterActionNotificationCommand;
import net.calsalix.character.plugin.command.brigadier.BrigadierCommand;

import org.jspecify.annotations.NullMarked;

@NullMarked
public final class CharacterActionCommand extends BrigadierCommand {
    private CharacterActionCommand(final CharacterPlugin plugin) {
        super(plugin, "action", "characters.command.action");
    }

    public static LiteralArgumentBuilder<CommandSourceStack> create(final CharacterPlugin plugin) {
        return new CharacterActionCommand(plugin).create().then(CharacterActionNotificationCommand.create(plugin));
    }

    /**
     * Any word parses; an unknown action is reported by the command that looks it up. Must follow
     * the character argument, whose actions it suggests.
     */
    public static RequiredArgumentBuilder<CommandSourceStack, String> actionArgument(final CharacterPlugin plugin) {
        // word() reads one unquoted token, so action names containing spaces cannot be typed.
        return Commands.argument("action", StringArgumentType.word()).suggests((context, builder) -> {
            // When the character cannot be read from the context, the Optional is empty and no
            // suggestions are offered. Matching is by substring, not prefix: typing ell suggests
            // hello.
            tryGetArgument(context, "character", Character.class).ifPresent(character -> character.getActions().keySet().stream()
                    .filter(name -> name.contains(builder.getRemaining()))
                    .forEach(builder::suggest));
            // Built after all matching names are added, so the future completes with the full
            // list.
            return builder.buildFuture();
        });
    }
}
