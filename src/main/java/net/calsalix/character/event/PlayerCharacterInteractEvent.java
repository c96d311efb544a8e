/*
 * Reports a player's click on a character along with its ClickType and lets listeners cancel the
 * interaction; unlike the viewer events, it carries a live Player object rather than a UUID.
 */
package net.calsalix.character.event;

import net.calsalix.character.Character;
import net.calsalix.character.action.ClickType;

import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.HandlerList;
import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.Contract;

/**
 * An event that is called when a player interacts with a character.
 */
public final class PlayerCharacterInteractEvent extends CharacterEvent implements Cancellable {
    private static final HandlerList handlers = new HandlerList();

    private final Player player;
    /**
     * Final and set once, so every listener sees the click type the event was created with; no
     * listener can change it for the listeners that run after it.
     */
    private final ClickType clickType;
    private boolean cancelled;

    @ApiStatus.Internal
    public PlayerCharacterInteractEvent(final Character character, final Player player, final ClickType clickType) {
        super(character);
        this.player = player;
        this.clickType = clickType;
    }

    @Contract(pure = true)
    public Player getPlayer() {
        return player;
    }

    @Contract(pure = true)
    public ClickType getClickType() {
        return clickType;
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
