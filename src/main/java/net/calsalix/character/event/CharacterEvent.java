package net.calsalix.character.event;

import net.calsalix.character.Character;
import org.bukkit.Bukkit;
import org.bukkit.event.Event;
import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.Contract;

/**
 * Base class for events involving a character.
 * The event is asynchronous when it is not fired on the primary thread.
 */
abstract class CharacterEvent extends Event {
    private final Character character;

    @ApiStatus.Internal
    protected CharacterEvent(final Character character) {
        // The async flag follows the constructing thread. Bukkit rejects an event fired on a
        // thread that does not match it, so build and fire on one thread.
        super(!Bukkit.isPrimaryThread());
        this.character = character;
    }

    /**
     * Gets the character that was involved in this event.
     *
     * @return the character involved in this event
     */
    @Contract(pure = true)
    public Character getCharacter() {
        return character;
    }
}
