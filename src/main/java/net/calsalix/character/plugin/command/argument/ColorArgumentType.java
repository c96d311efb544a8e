/*
 * Parses a hex color such as #ff0000, or #80ff0000 with alpha, into a Bukkit Color. It reads raw
 * characters up to the next space itself instead of using the native word reader. It then checks
 * for the '#' and the length, decodes the hex digits, and picks RGB or ARGB by length. Any other
 * input rewinds the reader and raises a syntax error.
 */
package net.calsalix.character.plugin.command.argument;

import com.mojang.brigadier.LiteralMessage;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.DynamicCommandExceptionType;

import io.papermc.paper.command.brigadier.argument.CustomArgumentType;

import java.util.HexFormat;

import org.bukkit.Color;
import org.jspecify.annotations.NullMarked;

/**
 * A color written {@code #rrggbb}, or {@code #aarrggbb} with alpha.
 */
@NullMarked
public final class ColorArgumentType implements CustomArgumentType<Color, String> {
    private static final DynamicCommandExceptionType INVALID = new DynamicCommandExceptionType(
            input -> new LiteralMessage("Invalid color '" + input + "', expected #rrggbb or #aarrggbb"));

    @Override
    public Color parse(final StringReader reader) throws CommandSyntaxException {
        // Read up to the next space by hand, as Brigadier's unquoted strings do not allow '#'.
        var start = reader.getCursor();
        while (reader.canRead() && reader.peek() != ' ') reader.skip();
        // The token runs from the saved start to where the loop stopped. For input "#00ff00 5" it
        // is "#00ff00", and the cursor is left on the space.
        var input = reader.getString().substring(start, reader.getCursor());
        // Only lengths 7 and 9 reach decoding, so "#fff" or "00ff00" go straight to the error.
        if (input.startsWith("#") && (input.length() == 7 || input.length() == 9)) try {
            // Decoding starts at index 1 to skip the '#', so "#00ff00" gives 0x00FF00, which is
            // 65280. Non-hex digits, as in "#gg0000", make fromHexDigits throw, and the catch
            // below absorbs that.
            var value = HexFormat.fromHexDigits(input, 1, input.length());
            // Seven characters leave six digits, read as RGB. Nine leave eight digits, with alpha
            // in the top byte.
            return input.length() == 7 ? Color.fromRGB(value) : Color.fromARGB(value);
        } catch (final IllegalArgumentException notHex) {
            // Falls through to the syntax error below.
        }
        // Rewinding makes the error's context point at the start of the bad token instead of past
        // its end.
        reader.setCursor(start);
        throw INVALID.createWithContext(reader, input);
    }

    @Override
    public ArgumentType<String> getNativeType() {
        return StringArgumentType.word();
    }
}
