// Stand-in for the Paper/Bukkit server API, written for this project from its callers.
package org.bukkit.entity;

import com.destroystokyo.paper.entity.Pathfinder;

public interface Mob extends LivingEntity {
    Pathfinder getPathfinder();
    int getHeadRotationSpeed();
    int getMaxHeadPitch();
    boolean isAggressive();
    void setAggressive(boolean aggressive);
    boolean isLeftHanded();
    void setLeftHanded(boolean leftHanded);
}
