// Stand-in for the Paper/Bukkit server API, written for this project from its callers.
package org.bukkit.event.entity;

import org.bukkit.damage.DamageSource;
import org.bukkit.entity.Entity;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public class EntityDamageEvent extends Event implements Cancellable {
    private static final HandlerList handlers = new HandlerList();

    private final Entity entity;
    private final DamageCause cause;
    private final DamageSource source;
    private double damage;
    private boolean cancelled;

    public EntityDamageEvent(Entity damagee, DamageCause cause, DamageSource source, double damage) {
        this.entity = damagee;
        this.cause = cause;
        this.source = source;
        this.damage = damage;
    }

    public Entity getEntity() {
        return entity;
    }

    public DamageCause getCause() {
        return cause;
    }

    public DamageSource getDamageSource() {
        return source;
    }

    public double getDamage() {
        return damage;
    }

    /**
     * Here damage is one stored number; Bukkit keeps an amount per damage modifier, and its
     * setDamage also rescales the other modifiers.
     */
    public void setDamage(double damage) {
        this.damage = damage;
    }

    @Override
    public boolean isCancelled() {
        return cancelled;
    }

    @Override
    public void setCancelled(boolean cancel) {
        cancelled = cancel;
    }

    // Subclasses share this list, so a handler of this class also sees their events.
    @Override
    public HandlerList getHandlers() {
        return handlers;
    }

    public static HandlerList getHandlerList() {
        return handlers;
    }

    /**
     * Only these nine causes here; Bukkit's DamageCause has many more.
     */
    public enum DamageCause {
        ENTITY_ATTACK, FALL, FIRE, LAVA, DROWNING, BLOCK_EXPLOSION,
        ENTITY_EXPLOSION, KILL, CUSTOM
    }
}
