package net.calsalix.character.notification;

import net.kyori.adventure.key.KeyPattern;

import org.jetbrains.annotations.Contract;

/**
 * Represents a trigger that causes a notification to be sent.
 */
public sealed interface NotificationTrigger permits SimpleNotificationTrigger {

    /**
     * Returns the trigger used on success.
     *
     * @return the success trigger
     */
    @Contract(pure = true)
    static NotificationTrigger success() {
        // Always the same shared constant, so both identity and equality checks match it.
        return SimpleNotificationTrigger.SUCCESS;
    }

    /**
     * Returns the trigger used while on cooldown.
     *
     * @return the cooldown trigger
     */
    @Contract(pure = true)
    static NotificationTrigger cooldown() {
        return SimpleNotificationTrigger.COOLDOWN;
    }

    /**
     * Returns the trigger used when the player lacks the required permission.
     *
     * @return the no permission trigger
     */
    @Contract(pure = true)
    static NotificationTrigger noPermission() {
        return SimpleNotificationTrigger.NO_PERMISSION;
    }

    /**
     * Retrieves the name associated with this notification trigger.
     *
     * @return the name of the notification trigger
     */
    @Contract(pure = true)
    @KeyPattern.Value String getName();

    /**
     * Creates a new notification trigger with the specified name.
     *
     * @param name the name of the notification trigger
     * @return a new notification trigger instance with the given name
     */
    @Contract(value = "_ -> new", pure = true)
    static NotificationTrigger create(final @KeyPattern.Value String name) {
        // Triggers are records compared by name, so creating one named "success" yields a trigger
        // equal to the built-in success constant, though not the same instance.
        return new SimpleNotificationTrigger(name);
    }
}
