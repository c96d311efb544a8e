/*
 * Builds the root character command, guarded by its permission, with the action subcommand beneath
 * it, and offers the shared character argument that subcommands place before their own arguments.
 */
package net.calsalix.character.plugin.command;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;

import io.papermc.paper.command.brigadier.CommandSourceStack;
import io.papermc.paper.command.brigadier.Commands;

import net.calsalix.character.Character;
import net.calsalix.character.plugin.CharacterPlugin;
import net.calsalix.character.plugin.command.action.CharacterActionCommand;
import net.calsalix.character.plugin.command.argument.CharacterArgumentType;
import net.calsalix.character.plugin.command.brigadier.BrigadierCommand;

import org.jspecify.annotations.NullMarked;

@NullMarked
public final class CharacterCommand extends BrigadierCommand {
    private CharacterCommand(final CharacterPlugin plugin) {
        super(plugin, "character", "characters.command");
    }

    public static LiteralArgumentBuilder<CommandSourceStack> create(final CharacterPlugin plugin) {
        return new CharacterCommand(plugin).create().then(CharacterActionCommand.create(plugin));
    }

    /**
     * Named character, so later arguments can fetch it from the context by that name, as
     * actionArgument does for its suggestions.
     */
    public static RequiredArgumentBuilder<CommandSourceStack, Character> characterArgument(final CharacterPlugin plugin) {
        return Commands.argument("character", new CharacterArgumentType(plugin));
    }
}
