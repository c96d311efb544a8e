// Stand-in for the Paper/Bukkit server API, written for this project from its callers.
package org.bukkit.event.entity;

import org.bukkit.damage.DamageSource;
import org.bukkit.entity.Entity;

public class EntityDamageByEntityEvent extends EntityDamageEvent {
    private final Entity damager;

    public EntityDamageByEntityEvent(Entity damager, Entity damagee, DamageCause cause, DamageSource source, double damage) {
        super(damagee, cause, source, damage);
        this.damager = damager;
    }

    public Entity getDamager() {
        return damager;
    }
}
