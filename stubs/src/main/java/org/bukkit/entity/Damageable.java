// Stand-in for the Paper/Bukkit server API, written for this project from its callers.
package org.bukkit.entity;

import org.bukkit.damage.DamageSource;

public interface Damageable extends Entity {
    void damage(double amount);
    void damage(double amount, DamageSource source);
    double getHealth();
    double getAbsorptionAmount();
    void setAbsorptionAmount(double absorptionAmount);
}
