// Stand-in for Brigadier, written for this project from its callers.
package com.mojang.brigadier.builder;

import com.mojang.brigadier.tree.LiteralCommandNode;

public class LiteralArgumentBuilder<S> extends ArgumentBuilder<S, LiteralArgumentBuilder<S>> {
    private final String literal;

    private LiteralArgumentBuilder(final String literal) {
        this.literal = literal;
    }

    public static <S> LiteralArgumentBuilder<S> literal(final String name) {
        return new LiteralArgumentBuilder<>(name);
    }

    @Override
    public LiteralCommandNode<S> build() {
        // Brigadier also passes the redirect, modifier and fork flag to the node; this stub has
        // none of them.
        return withChildren(new LiteralCommandNode<>(literal, command, requirement));
    }
}
