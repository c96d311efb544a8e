package net.calsalix.character.notification;

import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Stream;

import org.jspecify.annotations.NullMarked;

@NullMarked
final class SimpleNotificationTypeRegistry implements NotificationTypeRegistry {
    static final SimpleNotificationTypeRegistry INSTANCE = new SimpleNotificationTypeRegistry();

    /**
     * Keyed by name, as commands look types up by the name typed; a second type of a taken name is
     * refused, even when it differs in class or sender.
     */
    private final Map<String, NotificationType<?>> types = new ConcurrentHashMap<>();

    private SimpleNotificationTypeRegistry() {
        Stream.of(NotificationType.sound(), NotificationType.title(), NotificationType.message(), NotificationType.actionbar())
                .forEach(this::register);
    }

    @Override
    public boolean register(final NotificationType<?> type) {
        return types.putIfAbsent(type.getName(), type) == null;
    }

    @Override
    public boolean isRegistered(final NotificationType<?> type) {
        return type.equals(types.get(type.getName()));
    }

    @Override
    public boolean isRegistered(final String name) {
        return types.containsKey(name);
    }

    @Override
    public boolean unregister(final NotificationType<?> type) {
        return types.remove(type.getName(), type);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> Optional<NotificationType<T>> getByName(final String name) {
        // Unchecked: the caller names the input type it expects of the type registered under that name.
        return Optional.ofNullable((NotificationType<T>) types.get(name));
    }

    @Override
    public Set<NotificationType<?>> getNotificationTypes() {
        return Set.copyOf(types.values());
    }
}
