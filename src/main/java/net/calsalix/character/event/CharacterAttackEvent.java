/*
 * Carries a character and the player it attacks to Bukkit listeners, with a cancel flag that
 * starts false and is only stored here, to be read back through isCancelled by whoever fires the
 * event after dispatch.
 */
package net.calsalix.character.event;

import net.calsalix.character.Character;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.HandlerList;
import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.Contract;

/**
 * An event called when the character attacks a player.
 */
public final class CharacterAttackEvent extends CharacterEvent implements Cancellable {
    /**
     * Bukkit finds listeners for each event class through its static getHandlerList, so each final
     * event class keeps its own list instead of sharing one.
     */
    private static final HandlerList handlers = new HandlerList();

    private final Player target;
    private boolean cancelled;

    @ApiStatus.Internal
    public CharacterAttackEvent(final Character character, final Player target) {
        super(character);
        this.target = target;
    }

    @Contract(pure = true)
    public Player getTarget() {
        return target;
    }

    @Override
    public boolean isCancelled() {
        return cancelled;
    }

    @Override
    public void setCancelled(final boolean cancel) {
        this.cancelled = cancel;
    }

    @Override
    public HandlerList getHandlers() {
        return handlers;
    }

    @Contract(pure = true)
    public static HandlerList getHandlerList() {
        return handlers;
    }
}
