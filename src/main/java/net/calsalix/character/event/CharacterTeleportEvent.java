package net.calsalix.character.event;

import com.google.common.base.Preconditions;

import net.calsalix.character.Character;
import org.bukkit.Location;
import org.bukkit.event.Cancellable;
import org.bukkit.event.HandlerList;
import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.Contract;

/**
 * An event called when a character is teleported.
 * The action is performed before the character is teleported.
 */
public final class CharacterTeleportEvent extends CharacterEvent implements Cancellable {
    private static final HandlerList handlers = new HandlerList();

    /**
     * The origin is fixed; only the destination can be replaced, through setTo.
     */
    private final Location from;
    private Location to;
    private boolean cancelled;

    @ApiStatus.Internal
    public CharacterTeleportEvent(final Character character, final Location from, final Location to) {
        super(character);
        this.from = from;
        this.to = to;
    }

    /**
     * Returns a copy, so mutating the result does not change the stored origin.
     */
    @Contract(value = " -> new", pure = true)
    public Location getFrom() {
        return from.clone();
    }

    @Contract(value = " -> new", pure = true)
    public Location getTo() {
        return to.clone();
    }

    /**
     * Set the destination the character will be teleported to
     *
     * @param to The new destination of the character
     * @throws IllegalArgumentException if the location has no world
     */
    @Contract(mutates = "this")
    public void setTo(final Location to) {
        // Only destinations with a world are accepted. A null argument throws from getWorld before
        // this check can report.
        Preconditions.checkArgument(to.getWorld() != null, "World cannot be null");
        // Stores a copy, so later changes to the caller's Location do not move the destination.
        this.to = to.clone();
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
