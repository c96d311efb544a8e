package net.calsalix.character.notification;

import java.util.Optional;
import java.util.Set;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.Unmodifiable;

/**
 * Represents a registry for managing notification triggers.
 */
public sealed interface NotificationTriggerRegistry permits SimpleNotificationTriggerRegistry {

    /**
     * Retrieves the singleton instance of the notification trigger registry.
     *
     * @return the notification trigger registry instance
     */
    @Contract(pure = true)
    static NotificationTriggerRegistry registry() {
        // Every call returns the same INSTANCE field, so triggers registered through one caller
        // are visible to all others. Triggers compare by name, so a freshly created trigger with a
        // registered name matches the one already held.
        return SimpleNotificationTriggerRegistry.INSTANCE;
    }

    /**
     * Registers a new notification trigger with the registry.
     *
     * @param trigger the notification trigger to register
     * @return {@code true} if the trigger was successfully registered, {@code false} otherwise
     */
    @Contract(mutates = "this")
    boolean register(NotificationTrigger trigger);

    /**
     * Checks if the specified notification trigger is registered.
     *
     * @param trigger the notification trigger to check
     * @return {@code true} if the trigger is registered, {@code false} otherwise
     */
    @Contract(pure = true)
    boolean isRegistered(NotificationTrigger trigger);

    /**
     * Checks if a notification trigger with the specified name is registered.
     *
     * @param name the name of the notification trigger to check
     * @return {@code true} if a trigger with the given name is registered, {@code false} otherwise
     */
    @Contract(pure = true)
    boolean isRegistered(String name);

    /**
     * Unregisters the specified notification trigger from the registry.
     *
     * @param trigger the notification trigger to unregister
     * @return {@code true} if the trigger was successfully unregistered, {@code false} otherwise
     */
    @Contract(mutates = "this")
    boolean unregister(NotificationTrigger trigger);

    /**
     * Retrieves a notification trigger by its name.
     *
     * @param name the name of the notification trigger
     * @return an {@link Optional} containing the notification trigger if found, or an empty {@link Optional} if no such trigger exists
     */
    @Contract(pure = true)
    Optional<NotificationTrigger> getByName(String name);

    /**
     * Retrieves all registered notification triggers.
     *
     * @return an unmodifiable set of all registered notification triggers
     */
    @Contract(pure = true)
    @Unmodifiable Set<NotificationTrigger> getTriggers();
}
