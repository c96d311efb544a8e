/*
 * Describes a way of notifying by name, input class and sender. The interface is sealed to one
 * implementation, so create and the four built-ins all yield SimpleNotificationType instances. The
 * built-ins are shared constants, returned on every call, and the type registry registers them
 * when it is created.
 */
package net.calsalix.character.notification;

import net.calsalix.character.Character;
import net.calsalix.character.action.ClickAction;
import net.kyori.adventure.key.KeyPattern;
import net.kyori.adventure.sound.Sound;

import org.bukkit.entity.Player;
import org.jetbrains.annotations.Contract;
import org.jspecify.annotations.NullMarked;

/**
 * A way of notifying a player, such as a sound or a message, and the input it takes.
 */
@NullMarked
public sealed interface NotificationType<T> permits SimpleNotificationType {
    @Contract(value = "_, _, _ -> new", pure = true)
    static <T> NotificationType<T> create(final @KeyPattern.Value String name, final Class<T> type, final Sender<T> sender) {
        return new SimpleNotificationType<>(name, type, sender);
    }

    @Contract(pure = true)
    static NotificationType<Sound> sound() {
        return SimpleNotificationType.PLAY_SOUND;
    }

    @Contract(pure = true)
    static NotificationType<UnparsedTitle> title() {
        return SimpleNotificationType.TITLE;
    }

    @Contract(pure = true)
    static NotificationType<String> message() {
        return SimpleNotificationType.MESSAGE;
    }

    @Contract(pure = true)
    static NotificationType<String> actionbar() {
        return SimpleNotificationType.ACTIONBAR;
    }

    @Contract(pure = true)
    @KeyPattern.Value String getName();

    @Contract(pure = true)
    Class<T> getType();

    @Contract(pure = true)
    Sender<T> getSender();

    @FunctionalInterface
    interface Sender<T> {
        /**
         * Called by Notification.send with the player, the character, the action that fired and
         * the notification's input.
         */
        void send(Player player, Character character, ClickAction<?> action, T input);
    }
}
