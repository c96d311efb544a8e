package net.calsalix.character.action;

import java.time.Duration;
import java.util.Optional;

import net.calsalix.character.Character;
import net.calsalix.character.notification.Notifications;

import org.bukkit.entity.Player;
import org.jetbrains.annotations.Contract;
import org.jspecify.annotations.NullMarked;
import org.jspecify.annotations.Nullable;

/**
 * An action run when a player clicks a character.
 */
@NullMarked
public interface ClickAction<T> {
    @Contract(pure = true)
    ActionType<T> getActionType();

    @Contract(pure = true)
    T getInput();

    @Contract(pure = true)
    Duration getCooldown();

    @Contract(mutates = "this")
    void setCooldown(Duration cooldown);

    /**
     * @return the time the player has to wait before the action runs again, never negative
     */
    @Contract(pure = true)
    Duration getRemainingCooldown(Player player);

    @Contract(pure = true)
    Optional<String> getPermission();

    @Contract(mutates = "this")
    void setPermission(@Nullable String permission);

    @Contract(pure = true)
    Notifications getNotifications();

    /**
     * Runs the action unless the player lacks the permission or is cooling down, and triggers the
     * matching notifications.
     *
     * @return {@code true} when the action ran
     */
    boolean invoke(Player player, Character character);
}
