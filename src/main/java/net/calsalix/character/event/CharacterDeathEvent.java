/*
 * Reports a character's death along with the player who was viewing it; without Cancellable,
 * listeners can react but cannot stop it through this event.
 */
package net.calsalix.character.event;

import net.calsalix.character.Character;
import org.bukkit.entity.Player;
import org.bukkit.event.HandlerList;
import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.Contract;

/**
 * Final, like the other concrete events, so no subclass can bring its own getHandlerList and split
 * listeners across lists.
 */
public final class CharacterDeathEvent extends CharacterEvent {
    private static final HandlerList handlers = new HandlerList();

    private final Player viewer;

    @ApiStatus.Internal
    public CharacterDeathEvent(final Character character, final Player viewer) {
        super(character);
        this.viewer = viewer;
    }

    @Contract(pure = true)
    public Player getViewer() {
        return viewer;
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
