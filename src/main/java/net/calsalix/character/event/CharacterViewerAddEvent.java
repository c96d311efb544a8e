/*
 * Lets listeners block a viewer being added to a character; the viewer is identified by UUID
 * rather than by Player, so the event does not need a live Player object.
 */
package net.calsalix.character.event;

import java.util.UUID;

import net.calsalix.character.Character;
import org.bukkit.event.Cancellable;
import org.bukkit.event.HandlerList;
import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.Contract;

/**
 * An event called when a viewer is added to a character.
 * The action is performed before the viewer is added.
 */
public final class CharacterViewerAddEvent extends CharacterEvent implements Cancellable {
    private static final HandlerList handlers = new HandlerList();

    /**
     * Match this against a player's getUniqueId with equals, not ==, since two equal UUIDs can be
     * different objects.
     */
    private final UUID viewer;
    private boolean cancelled;

    @ApiStatus.Internal
    public CharacterViewerAddEvent(final Character character, final UUID viewer) {
        super(character);
        this.viewer = viewer;
    }

    @Contract(pure = true)
    public UUID getViewer() {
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
