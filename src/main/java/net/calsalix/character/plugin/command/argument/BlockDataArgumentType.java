/*
 * Parses a command argument into block data. It takes the text up to the next space and hands it
 * to the server's block-data parser, reporting a failure as a syntax error that points at the
 * start of the text. Clients see the argument as a single word.
 */
package net.calsalix.character.plugin.command.argument;

import com.mojang.brigadier.LiteralMessage;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.DynamicCommandExceptionType;

import io.papermc.paper.command.brigadier.argument.CustomArgumentType;

import org.bukkit.Bukkit;
import org.bukkit.block.data.BlockData;
import org.jspecify.annotations.NullMarked;

/**
 * Block data as text, such as {@code minecraft:oak_door[open=true]}.
 */
@NullMarked
public final class BlockDataArgumentType implements CustomArgumentType<BlockData, String> {
    private static final DynamicCommandExceptionType INVALID = new DynamicCommandExceptionType(
            input -> new LiteralMessage("Invalid block data '" + input + "'"));

    @Override
    public BlockData parse(final StringReader reader) throws CommandSyntaxException {
        // Read up to the next space by hand, as Brigadier's unquoted strings do not allow ':', '[' or '='.
        var start = reader.getCursor();
        while (reader.canRead() && reader.peek() != ' ') reader.skip();
        var input = reader.getString().substring(start, reader.getCursor());
        try {
            return Bukkit.createBlockData(input);
        } catch (final IllegalArgumentException invalid) {
            // Rewinding puts the error marker at the start of the bad text instead of after it.
            reader.setCursor(start);
            throw INVALID.createWithContext(reader, input);
        }
    }

    @Override
    public ArgumentType<String> getNativeType() {
        // Only shapes how the client reads the argument; parse above does the actual reading.
        return StringArgumentType.word();
    }
}
