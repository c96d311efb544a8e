// Stand-in for the Paper/Bukkit server API, written for this project from its callers.
package org.bukkit.entity;

import io.papermc.paper.math.Rotations;

/**
 * Declares only part of the Bukkit interface: EulerAngle pose methods and equipment-slot locks are
 * absent here, so only the Rotations-based pose methods exist.
 */
public interface ArmorStand extends LivingEntity {
    boolean hasBasePlate();
    void setBasePlate(boolean basePlate);
    boolean isVisible();
    void setVisible(boolean visible);
    boolean hasArms();
    void setArms(boolean arms);
    boolean isSmall();
    void setSmall(boolean small);
    boolean isMarker();
    void setMarker(boolean marker);
    boolean canMove();
    void setCanMove(boolean canMove);
    boolean canTick();
    void setCanTick(boolean canTick);
    Rotations getBodyRotations();
    void setBodyRotations(Rotations bodyRotations);
    Rotations getHeadRotations();
    void setHeadRotations(Rotations headRotations);
    Rotations getLeftArmRotations();
    void setLeftArmRotations(Rotations leftArmRotations);
    Rotations getLeftLegRotations();
    void setLeftLegRotations(Rotations leftLegRotations);
    Rotations getRightArmRotations();
    void setRightArmRotations(Rotations rightArmRotations);
    Rotations getRightLegRotations();
    void setRightLegRotations(Rotations rightLegRotations);
}
