/*
 * Pairs a key-pattern name and an input class with the callback a ClickAction runs;
 * SimpleActionType is the only permitted implementation, and create builds it.
 */
package net.calsalix.character.action;

import net.calsalix.character.Character;
import net.kyori.adventure.key.KeyPattern;

import org.bukkit.entity.Player;
import org.jetbrains.annotations.Contract;
import org.jspecify.annotations.NullMarked;

/**
 * What a {@link ClickAction} does with its input.
 */
@NullMarked
public sealed interface ActionType<T> permits SimpleActionType {
    @Contract(value = "_, _, _ -> new", pure = true)
    static <T> ActionType<T> create(final @KeyPattern.Value String name, final Class<T> type, final Action<T> action) {
        return new SimpleActionType<>(name, type, action);
    }

    @Contract(pure = true)
    @KeyPattern.Value String getName();

    @Contract(pure = true)
    Class<T> getType();

    @Contract(pure = true)
    Action<T> getAction();

    @FunctionalInterface
    interface Action<T> {
        /**
         * Receives the clicking player, the clicked character and the input stored with the
         * action.
         */
        void invoke(Player player, Character character, T input);
    }
}
