/*
 * An immutable carrier whose record accessors fulfil Notification's trigger, type and input
 * methods, so the default send works unchanged.
 */
package net.calsalix.character.plugin.action;

import net.calsalix.character.notification.Notification;
import net.calsalix.character.notification.NotificationTrigger;
import net.calsalix.character.notification.NotificationType;

import org.jspecify.annotations.NullMarked;

@NullMarked
record SimpleNotification<T>(NotificationTrigger trigger, NotificationType<T> type, T input) implements Notification<T> {
}
