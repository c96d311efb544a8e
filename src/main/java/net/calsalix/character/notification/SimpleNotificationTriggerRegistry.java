/*
 * Holds the notification triggers in one shared instance, keyed by name, and registers the
 * success, cooldown and no-permission triggers when it is built. A name holds one trigger:
 * register refuses a second trigger of a taken name, and isRegistered and unregister match the
 * trigger itself, not only its name.
 */
package net.calsalix.character.notification;

import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Stream;

import org.jspecify.annotations.NullMarked;

@NullMarked
final class SimpleNotificationTriggerRegistry implements NotificationTriggerRegistry {
    static final SimpleNotificationTriggerRegistry INSTANCE = new SimpleNotificationTriggerRegistry();

    /**
     * Keyed by name, as commands look triggers up by the name typed.
     */
    private final Map<String, NotificationTrigger> triggers = new ConcurrentHashMap<>();

    private SimpleNotificationTriggerRegistry() {
        Stream.of(NotificationTrigger.success(), NotificationTrigger.cooldown(), NotificationTrigger.noPermission())
                .forEach(this::register);
    }

    @Override
    public boolean register(final NotificationTrigger trigger) {
        // putIfAbsent returns the trigger already held under a taken name, so false means nothing
        // changed.
        return triggers.putIfAbsent(trigger.getName(), trigger) == null;
    }

    @Override
    public boolean isRegistered(final NotificationTrigger trigger) {
        return trigger.equals(triggers.get(trigger.getName()));
    }

    @Override
    public boolean isRegistered(final String name) {
        return triggers.containsKey(name);
    }

    @Override
    public boolean unregister(final NotificationTrigger trigger) {
        // The two-argument remove acts only when the mapped trigger equals this one, so another
        // trigger of the same name stays.
        return triggers.remove(trigger.getName(), trigger);
    }

    @Override
    public Optional<NotificationTrigger> getByName(final String name) {
        return Optional.ofNullable(triggers.get(name));
    }

    @Override
    public Set<NotificationTrigger> getTriggers() {
        return Set.copyOf(triggers.values());
    }
}
