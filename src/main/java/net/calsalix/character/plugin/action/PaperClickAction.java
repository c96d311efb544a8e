/*
 * A click action of one type and input that gates each invocation per player. A permission, if
 * set, is checked first, then the player's cooldown, and only then does the type's action run.
 * Each outcome fires its matching trigger (no permission, cooldown or success) through the
 * action's own notifications. Cooldowns are tracked as the time of each player's last successful
 * use.
 */
package net.calsalix.character.plugin.action;

import com.google.common.base.Preconditions;

import java.time.Duration;
import java.time.Instant;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.calsalix.character.Character;
import net.calsalix.character.action.ActionType;
import net.calsalix.character.action.ClickAction;
import net.calsalix.character.notification.NotificationTrigger;
import net.calsalix.character.notification.Notifications;

import org.bukkit.entity.Player;
import org.jspecify.annotations.NullMarked;
import org.jspecify.annotations.Nullable;

@NullMarked
public final class PaperClickAction<T> implements ClickAction<T> {
    private final ActionType<T> type;
    private final T input;
    private final SimpleNotifications notifications = new SimpleNotifications();
    /**
     * The last use of each player. Kept instead of an end time, so a changed cooldown applies to
     * waits already running.
     */
    private final Map<UUID, Instant> lastUses = new ConcurrentHashMap<>();
    // Volatile, as players click on their own region threads while commands change these.
    private volatile Duration cooldown = Duration.ZERO;
    /**
     * Null means no permission is required.
     */
    private volatile @Nullable String permission;

    public PaperClickAction(final ActionType<T> type, final T input) {
        this.type = type;
        this.input = input;
    }

    @Override
    public ActionType<T> getActionType() {
        return type;
    }

    @Override
    public T getInput() {
        return input;
    }

    @Override
    public Duration getCooldown() {
        return cooldown;
    }

    @Override
    public void setCooldown(final Duration cooldown) {
        // Zero is allowed and turns the cooldown off, since the remaining wait is then never
        // positive.
        Preconditions.checkArgument(!cooldown.isNegative(), "Cooldown cannot be negative");
        this.cooldown = cooldown;
    }

    @Override
    public Duration getRemainingCooldown(final Player player) {
        var lastUse = lastUses.get(player.getUniqueId());
        // A player with no successful use yet has no wait.
        if (lastUse == null) return Duration.ZERO;
        // Example: a 5 s cooldown with the last use 2 s ago gives 3 s; 7 s after the last use it
        // gives -2 s, which is clamped to zero below.
        var remaining = cooldown.minus(Duration.between(lastUse, Instant.now()));
        return remaining.isNegative() ? Duration.ZERO : remaining;
    }

    @Override
    public Optional<String> getPermission() {
        return Optional.ofNullable(permission);
    }

    @Override
    public void setPermission(final @Nullable String permission) {
        this.permission = permission;
    }

    @Override
    public Notifications getNotifications() {
        return notifications;
    }

    @Override
    public boolean invoke(final Player player, final Character character) {
        // Read once into a local so a concurrent setPermission cannot change it between the null
        // check and the lookup.
        var permission = this.permission;
        if (permission != null && !player.hasPermission(permission)) {
            notifications.trigger(NotificationTrigger.noPermission(), player, character, this);
            return false;
        }
        // Only a strictly positive remainder blocks, so the moment the wait reaches zero the click
        // already passes.
        if (getRemainingCooldown(player).isPositive()) {
            notifications.trigger(NotificationTrigger.cooldown(), player, character, this);
            return false;
        }
        // If the action throws, no use is recorded and no success notification fires.
        type.getAction().invoke(player, character, input);
        // Started before the success notifications, so their remaining cooldown shows the full wait.
        lastUses.put(player.getUniqueId(), Instant.now());
        notifications.trigger(NotificationTrigger.success(), player, character, this);
        return true;
    }
}
