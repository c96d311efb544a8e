/*
 * Announces a newly created character to listeners; it has no cancel flag, so listeners can
 * observe this event but not veto it.
 */
package net.calsalix.character.event;

import net.calsalix.character.Character;
import org.bukkit.event.HandlerList;
import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.Contract;

/**
 * An event called when a new character is created.
 */
public final class CharacterCreateEvent extends CharacterEvent {
    /**
     * Returned by both getHandlers and getHandlerList, so registration and dispatch work on the
     * same list.
     */
    private static final HandlerList handlers = new HandlerList();

    @ApiStatus.Internal
    public CharacterCreateEvent(final Character character) {
        super(character);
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
