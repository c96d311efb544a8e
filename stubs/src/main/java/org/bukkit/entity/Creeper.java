// Stand-in for the Paper/Bukkit server API, written for this project from its callers.
package org.bukkit.entity;

public interface Creeper extends Mob {
    boolean isPowered();
    void setPowered(boolean powered);
    int getMaxFuseTicks();
    void setMaxFuseTicks(int maxFuseTicks);
    int getExplosionRadius();
    void setExplosionRadius(int explosionRadius);
}
