/*
 * Holds notifications in a copy-on-write list, each entry pairing a trigger and a type with an
 * input. Streams and iterators read a snapshot without locking. The set, remove and copyFrom
 * methods are synchronized, so their find-then-modify steps can't interleave with one another.
 * Triggering sends every entry whose trigger equals the given one, in list order.
 */
package net.calsalix.character.plugin.action;

import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Stream;

import net.calsalix.character.action.ClickAction;
import net.calsalix.character.notification.Notification;
import net.calsalix.character.notification.NotificationTrigger;
import net.calsalix.character.notification.NotificationType;
import net.calsalix.character.notification.Notifications;

import org.bukkit.entity.Player;
import org.jspecify.annotations.NullMarked;

@NullMarked
public final class SimpleNotifications implements Notifications {
    /**
     * Copy-on-write lets sends and iteration proceed while another thread edits the list, at the
     * cost of copying the array on every write.
     */
    private final List<Notification<?>> notifications = new CopyOnWriteArrayList<>();

    @Override
    public Stream<Notification<?>> stream() {
        return notifications.stream();
    }

    @Override
    public Stream<Notification<?>> findByTrigger(final NotificationTrigger trigger) {
        return stream().filter(notification -> notification.trigger().equals(trigger));
    }

    @Override
    public boolean isEmpty() {
        return notifications.isEmpty();
    }

    @Override
    public int size() {
        return notifications.size();
    }

    @Override
    public void trigger(NotificationTrigger trigger, Player player, net.calsalix.character.Character character, ClickAction<?> clickAction) {
        findByTrigger(trigger).forEach(notification -> notification.send(player, character, clickAction));
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> Optional<T> get(final NotificationTrigger trigger, final NotificationType<T> type) {
        // The unchecked cast relies on each entry's input matching its type, which the signature
        // of set enforces.
        return find(trigger, type).map(notification -> (T) notification.input());
    }

    @Override
    public synchronized <T> boolean set(final NotificationTrigger trigger, final NotificationType<T> type, final T input) {
        var existing = find(trigger, type);
        // Setting an equal input again changes nothing and returns false. A changed input replaces
        // the old entry, which moves it to the end of the list and so changes the send order.
        if (existing.isPresent() && Objects.equals(existing.get().input(), input)) return false;
        existing.ifPresent(notifications::remove);
        notifications.add(new SimpleNotification(trigger, type, input));
        return true;
    }

    @Override
    public synchronized boolean remove(NotificationTrigger trigger, NotificationType<?> type) {
        // List.remove returns true only when the entry is still present; a pair with no entry
        // yields false.
        return find(trigger, type).map(notifications::remove).orElse(false);
    }

    @Override
    public synchronized void copyFrom(final Notifications other) {
        // Copying from itself would clear the list before reading it and lose every entry.
        if (other == this) return;
        notifications.clear();
        // Replaces the current entries instead of merging with them. Only this instance is locked,
        // not the other.
        other.forEach(notifications::add);
    }

    private Optional<Notification<?>> find(NotificationTrigger trigger, NotificationType<?> type) {
        // findAny returns at most one entry, because set keeps a single entry for each trigger and
        // type pair.
        return findByTrigger(trigger).filter(notification -> notification.type().equals(type)).findAny();
    }

    @Override
    public Iterator<Notification<?>> iterator() {
        return notifications.iterator();
    }
}
