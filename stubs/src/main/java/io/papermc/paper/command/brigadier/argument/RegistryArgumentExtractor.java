// Stand-in for the Paper/Bukkit server API, written for this project from its callers.
package io.papermc.paper.command.brigadier.argument;

import com.mojang.brigadier.context.CommandContext;

import io.papermc.paper.command.brigadier.CommandSourceStack;
import io.papermc.paper.registry.RegistryKey;
import io.papermc.paper.registry.TypedKey;

public final class RegistryArgumentExtractor {
    private RegistryArgumentExtractor() {
    }

    /** The key read by a resourceKey(registryKey) argument of that name. */
    @SuppressWarnings("unchecked")
    public static <T> TypedKey<T> getTypedKey(final CommandContext<CommandSourceStack> context, final RegistryKey<T> registryKey, final String name) {
        var key = context.getArgument(name, TypedKey.class);
        if (!key.registryKey().equals(registryKey))
            throw new IllegalArgumentException("Argument '" + name + "' is a key of " + key.registryKey().key().asString() + ", not " + registryKey.key().asString());
        return (TypedKey<T>) key;
    }
}
