// Stand-in for the Paper/Bukkit server API, written for this project from its callers.
package io.papermc.paper.command.brigadier.argument;

import com.google.common.base.Throwables;
import com.mojang.brigadier.LiteralMessage;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.DynamicCommandExceptionType;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

import io.papermc.paper.registry.RegistryAccess;
import io.papermc.paper.registry.RegistryKey;
import io.papermc.paper.registry.TypedKey;

import java.util.Locale;
import java.util.concurrent.CompletableFuture;
import java.util.function.BiFunction;

import net.kyori.adventure.key.Key;
import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.gson.GsonComponentSerializer;

import org.bukkit.Keyed;
import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;

/** The server's own argument types. */
public final class ArgumentTypes {
    private static final DynamicCommandExceptionType UNKNOWN = new DynamicCommandExceptionType(what -> new LiteralMessage("Unknown " + what));
    private static final DynamicCommandExceptionType INVALID = new DynamicCommandExceptionType(what -> new LiteralMessage("Invalid " + what));

    private ArgumentTypes() {
    }

    /** The key of an entry of the registry, e.g. block.wooden_door.open or minecraft:block.wooden_door.open. */
    public static <T extends Keyed> ArgumentType<TypedKey<T>> resourceKey(final RegistryKey<T> registryKey) {
        return new RegistryEntryArgumentType<>(registryKey, (key, entry) -> key);
    }

    /** The entry of the registry named by its key. */
    public static <T extends Keyed> ArgumentType<T> resource(final RegistryKey<T> registryKey) {
        return new RegistryEntryArgumentType<>(registryKey, (key, entry) -> entry);
    }

    /** A duration in ticks: 20 or 20t, 1.5s (30 ticks), 1d (24000 ticks). */
    public static ArgumentType<Integer> time() {
        return reader -> {
            var start = reader.getCursor();
            var amount = reader.readFloat();
            var unit = reader.canRead() ? switch (reader.peek()) {
                case 'd' -> 24000;
                case 's' -> 20;
                case 't' -> 1;
                default -> 0;
            } : 0;
            if (unit > 0) reader.skip();
            var ticks = Math.round(amount * Math.max(unit, 1));
            if (ticks >= 0) return ticks;
            reader.setCursor(start);
            throw INVALID.createWithContext(reader, "time: tick count must not be less than 0, found " + ticks);
        };
    }

    /** An item of a material, named by its key, e.g. diamond_sword or minecraft:diamond_sword. */
    public static ArgumentType<ItemStack> itemStack() {
        return reader -> {
            var start = reader.getCursor();
            var text = readKey(reader);
            if (Key.parseable(text) && Key.key(text).namespace().equals(Key.MINECRAFT_NAMESPACE)) {
                try {
                    return new ItemStack(Material.valueOf(Key.key(text).value().toUpperCase(Locale.ROOT)));
                } catch (IllegalArgumentException e) {
                    // No material of that name: refused below.
                }
            }
            reader.setCursor(start);
            throw UNKNOWN.createWithContext(reader, "item '" + text + "'");
        };
    }

    /**
     * A text component as JSON, e.g. {"text":"Hi","color":"red"}; a bare word is read as a JSON
     * string. It takes the rest of the input, as a JSON text may hold spaces.
     */
    public static ArgumentType<Component> component() {
        return reader -> {
            try {
                var component = GsonComponentSerializer.gson().deserialize(reader.getRemaining());
                if (component != null) {
                    reader.setCursor(reader.getString().length());
                    return component;
                }
            } catch (RuntimeException e) {
                throw INVALID.createWithContext(reader, "text component: " + Throwables.getRootCause(e).getMessage());
            }
            throw INVALID.createWithContext(reader, "text component: none given");
        };
    }

    private static String readKey(final StringReader reader) {
        var start = reader.getCursor();
        while (reader.canRead() && (Key.allowedInValue(reader.peek()) || reader.peek() == ':')) reader.skip();
        return reader.getString().substring(start, reader.getCursor());
    }

    /** A registry entry's key, read and looked up, turned into the argument's value. */
    private record RegistryEntryArgumentType<T extends Keyed, R>(RegistryKey<T> registryKey, BiFunction<TypedKey<T>, T, R> value) implements ArgumentType<R> {
        @Override
        public R parse(final StringReader reader) throws CommandSyntaxException {
            var start = reader.getCursor();
            var text = readKey(reader);
            var entry = Key.parseable(text) ? RegistryAccess.registryAccess().getRegistry(registryKey).get(Key.key(text)) : null;
            if (entry == null) {
                reader.setCursor(start);
                throw UNKNOWN.createWithContext(reader, registryKey.key().value() + " '" + text + "'");
            }
            return value.apply(TypedKey.create(registryKey, entry.key()), entry);
        }

        @Override
        public <S> CompletableFuture<Suggestions> listSuggestions(final CommandContext<S> context, final SuggestionsBuilder builder) {
            var remaining = builder.getRemainingLowerCase();
            RegistryAccess.registryAccess().getRegistry(registryKey).stream().map(entry -> entry.key().asString())
                    .filter(key -> key.startsWith(remaining) || key.startsWith(Key.MINECRAFT_NAMESPACE + ":" + remaining))
                    .forEach(builder::suggest);
            return builder.buildFuture();
        }
    }
}
