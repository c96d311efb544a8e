/*
 * Gives listeners the viewing player, the damage source and the amount for a damaged character,
 * and lets them cancel or change the amount. Apart from the cancel flag, the damage field is the
 * only mutable state, and listeners run one after another, so a later listener sees any amount an
 * earlier one set through setDamage.
 */
package net.calsalix.character.event;

import com.google.common.base.Preconditions;

import net.calsalix.character.Character;
import org.bukkit.damage.DamageSource;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.HandlerList;
import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.Contract;

/**
 * An event called when a character is damaged.
 * The action is performed before the character is damaged.
 */
public final class CharacterDamageEvent extends CharacterEvent implements Cancellable {
    private static final HandlerList handlers = new HandlerList();

    private final Player viewer;
    private final DamageSource source;
    /**
     * Mutable so listeners can replace the amount; zero is accepted, so setDamage(0) keeps the
     * event live with no damage, while setDamage(-1) throws before the field changes.
     */
    private double damage;
    private boolean cancelled;

    @ApiStatus.Internal
    public CharacterDamageEvent(final Character character, final Player viewer, final DamageSource source, final double damage) {
        super(character);
        this.viewer = viewer;
        this.source = source;
        this.damage = damage;
    }

    @Contract(pure = true)
    public Player getViewer() {
        return viewer;
    }

    @Contract(pure = true)
    public DamageSource getDamageSource() {
        return source;
    }

    @Contract(pure = true)
    public double getDamage() {
        return damage;
    }

    /**
     * Set the damage of the character
     *
     * @param damage The new damage of the character
     * @throws IllegalArgumentException if damage is negative
     */
    @Contract(mutates = "this")
    public void setDamage(final double damage) throws IllegalArgumentException {
        // Guava's checkArgument throws IllegalArgumentException with this message when the test is
        // false; NaN also fails the >= 0 test and is rejected.
        Preconditions.checkArgument(damage >= 0, "Damage cannot be negative");
        this.damage = damage;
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
