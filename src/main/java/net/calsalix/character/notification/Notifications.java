package net.calsalix.character.notification;

import java.util.Optional;
import java.util.stream.Stream;

import net.calsalix.character.action.ClickAction;

import org.bukkit.entity.Player;
import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.Contract;

/**
 * Represents a collection of notifications that can be triggered based on specific events.
 */
@ApiStatus.NonExtendable
public interface Notifications extends Iterable<Notification<?>> {

    /**
     * Creates a stream of all notifications.
     *
     * @return a stream of all notifications
     */
    @Contract(pure = true)
    Stream<Notification<?>> stream();

    /**
     * Finds all notifications that match the specified trigger.
     *
     * @param trigger the trigger to match against
     * @return a stream of notifications that match the specified trigger
     */
    @Contract(pure = true)
    Stream<Notification<?>> findByTrigger(NotificationTrigger trigger);

    /**
     * Checks if the notifications collection is empty.
     *
     * @return {@code true} if there are no notifications, {@code false} otherwise
     */
    @Contract(pure = true)
    boolean isEmpty();

    /**
     * Returns the number of notifications in this collection.
     *
     * @return the size of the notifications collection
     */
    @Contract(pure = true)
    int size();

    /**
     * Triggers the notifications that match the specified trigger for the given player and character.
     *
     * @param trigger      the trigger to match against
     * @param player       the player to notify
     * @param character    the character involved in the notification
     * @param clickAction  the click action associated with the notification
     */
    void trigger(NotificationTrigger trigger, Player player, net.calsalix.character.Character character, ClickAction<?> clickAction);

    /**
     * Retrieves the input value for a specific notification type and trigger.
     *
     * @param trigger the trigger to match against
     * @param type    the notification type to retrieve the input for
     * @param <T>     the type of the input
     * @return an {@link Optional} containing the input value if it exists, or an empty {@link Optional} if not found
     */
    @Contract(pure = true)
    <T> Optional<T> get(NotificationTrigger trigger, NotificationType<T> type);

    /**
     * Sets the input value for a specific notification type and trigger.
     *
     * @param trigger the trigger to match against
     * @param type    the notification type to set the input for
     * @param input   the input value to set
     * @param <T>     the type of the input
     * @return {@code true} if the input was set successfully, {@code false} otherwise
     */
    @Contract(mutates = "this")
    <T> boolean set(NotificationTrigger trigger, NotificationType<T> type, T input);

    /**
     * Removes the notification for a specific notification type and trigger.
     *
     * @param trigger the trigger to match against
     * @param type    the notification type to remove
     * @return {@code true} if the notification was removed successfully, {@code false} otherwise
     */
    @Contract(mutates = "this")
    boolean remove(NotificationTrigger trigger, NotificationType<?> type);

    /**
     * Copies the notifications from another instance into this instance.
     *
     * @param other the other instance to copy from
     */
    @Contract(mutates = "this")
    void copyFrom(Notifications other);
}
