/*
 * Lets listeners veto a character respawning for a given viewing player; the character and viewer
 * are fixed at construction, and only the cancelled flag can change afterward.
 */
package net.calsalix.character.event;

import net.calsalix.character.Character;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.HandlerList;
import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.Contract;

public final class CharacterRespawnEvent extends CharacterEvent implements Cancellable {
    private static final HandlerList handlers = new HandlerList();

    private final Player viewer;
    /**
     * Defaults to false; calling setCancelled(true) and then setCancelled(false) leaves the event
     * uncancelled, since only the last value is kept.
     */
    private boolean cancelled;

    @ApiStatus.Internal
    public CharacterRespawnEvent(final Character character, final Player viewer) {
        super(character);
        this.viewer = viewer;
    }

    @Contract(pure = true)
    public Player getViewer() {
        return viewer;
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
