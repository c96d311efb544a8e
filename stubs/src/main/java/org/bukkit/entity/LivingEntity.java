// Stand-in for the Paper/Bukkit server API, written for this project from its callers.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.attribute.Attributable;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.inventory.EntityEquipment;
import org.bukkit.potion.PotionEffectType;
import org.jspecify.annotations.Nullable;

/**
 * Declares only a small subset of the Bukkit interface: addPotionEffect, getActivePotionEffects,
 * setAI and many other real methods are absent here, so callers compile only against these.
 */
public interface LivingEntity extends Damageable, Attributable {
    Location getEyeLocation();
    double getEyeHeight();
    boolean hasLineOfSight(Entity other);
    @Nullable EntityEquipment getEquipment();
    boolean hasPotionEffect(PotionEffectType type);
    @Nullable EntityDamageEvent getLastDamageCause();
    int getMaximumNoDamageTicks();
    void attack(Entity target);
    void swingMainHand();
    void knockback(double strength, double directionX, double directionZ);
    boolean isSleeping();
    int getArrowsInBody();
    void setArrowsInBody(int count, boolean fireEvent);
    int getNoDamageTicks();
    float getBodyYaw();
    void setBodyYaw(float bodyYaw);
    boolean isGliding();
    void setGliding(boolean gliding);
    boolean isRiptiding();
    void setRiptiding(boolean riptiding);
    boolean isCollidable();
    void setCollidable(boolean collidable);
    int getBeeStingersInBody();
    void setBeeStingersInBody(int beeStingersInBody);
}
