package net.calsalix.character.notification;

import java.util.Optional;
import java.util.Set;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.Unmodifiable;

/**
 * Represents a registry for notificationTypes.
 * <p>
 * This registry allows for the registration, unregistration, and retrieval of notificationTypes.
 * It also provides methods to check if notificationTypes are registered and to retrieve them by name or to get all registered notificationTypes.
 */
public sealed interface NotificationTypeRegistry permits SimpleNotificationTypeRegistry {

    /**
     * Retrieves the singleton instance of the notification type registry.
     *
     * @return the {@link NotificationTypeRegistry} instance
     */
    @Contract(pure = true)
    static NotificationTypeRegistry registry() {
        // Every call returns the same INSTANCE field, so types registered here are shared by every
        // caller. Types are records whose equality also covers the Java class and the sender, so a
        // new type with a registered name is not necessarily equal to the registered one.
        return SimpleNotificationTypeRegistry.INSTANCE;
    }

    /**
     * Registers a {@link NotificationType} for usage.
     *
     * @param type the notification type to register
     * @return {@code true} if the type was registered successfully, {@code false} otherwise
     */
    @Contract(mutates = "this")
    boolean register(NotificationType<?> type);

    /**
     * Checks if a notification type is registered.
     *
     * @param type the notification type to check
     * @return {@code true} if the type is registered, {@code false} otherwise
     */
    @Contract(pure = true)
    boolean isRegistered(NotificationType<?> type);

    /**
     * Checks if a notification type with the given name is registered.
     *
     * @param name the name of the notification type to check
     * @return {@code true} if the type is registered, {@code false} otherwise
     */
    @Contract(pure = true)
    boolean isRegistered(String name);

    /**
     * Unregisters a notification type.
     *
     * @param type the notification type to unregister
     * @return {@code true} if the type was unregistered successfully, {@code false} otherwise
     */
    @Contract(mutates = "this")
    boolean unregister(NotificationType<?> type);

    /**
     * Retrieves a notification type by its name.
     *
     * @param name the name of the notification type to retrieve
     * @param <T>  the type of the notification type
     * @return an {@link Optional} containing the notification type if found, or an empty {@link Optional} if not found
     */
    @Contract(pure = true)
    <T> Optional<NotificationType<T>> getByName(String name);

    /**
     * Retrieves a set of all registered notificationTypes.
     *
     * @return an unmodifiable set of registered notificationTypes
     */
    @Contract(pure = true)
    @Unmodifiable
    Set<NotificationType<?>> getNotificationTypes();
}
