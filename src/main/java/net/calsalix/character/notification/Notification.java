/*
 * Pairs a trigger with a notification type and an input of that type, so the input reaches the
 * type's sender without a cast.
 */
package net.calsalix.character.notification;

import net.calsalix.character.Character;
import net.calsalix.character.action.ClickAction;

import org.bukkit.entity.Player;
import org.jetbrains.annotations.Contract;
import org.jspecify.annotations.NullMarked;

/**
 * A notification of one type, sent with its input when its trigger fires.
 */
@NullMarked
public interface Notification<T> {
    @Contract(pure = true)
    NotificationTrigger trigger();

    @Contract(pure = true)
    NotificationType<T> type();

    @Contract(pure = true)
    T input();

    /**
     * Called with the player, the character and the action that fired the trigger.
     */
    default void send(final Player player, final Character character, final ClickAction<?> action) {
        type().getSender().send(player, character, action, input());
    }
}
