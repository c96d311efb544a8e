// Stand-in for Brigadier, written for this project from its callers.
package com.mojang.brigadier.builder;

import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.suggestion.SuggestionProvider;
import com.mojang.brigadier.tree.ArgumentCommandNode;

import org.jspecify.annotations.Nullable;

public class RequiredArgumentBuilder<S, T> extends ArgumentBuilder<S, RequiredArgumentBuilder<S, T>> {
    private final String name;
    private final ArgumentType<T> type;
    private @Nullable SuggestionProvider<S> suggestionsProvider;

    private RequiredArgumentBuilder(final String name, final ArgumentType<T> type) {
        this.name = name;
        this.type = type;
    }

    public static <S, T> RequiredArgumentBuilder<S, T> argument(final String name, final ArgumentType<T> type) {
        return new RequiredArgumentBuilder<>(name, type);
    }

    /** Replaces the argument type's own suggestions; parsing is still the type's. */
    public RequiredArgumentBuilder<S, T> suggests(final @Nullable SuggestionProvider<S> provider) {
        this.suggestionsProvider = provider;
        return this;
    }

    @Override
    public ArgumentCommandNode<S, T> build() {
        // Brigadier also passes the redirect, modifier and fork flag here; this stub has none of
        // them, so an argument node never redirects.
        return withChildren(new ArgumentCommandNode<>(name, type, command, requirement, suggestionsProvider));
    }
}
