// Stand-in for the Paper/Bukkit server API, written for this project from its callers.
package org.bukkit.entity;

public interface Goat extends Animals {
    boolean hasLeftHorn();
    void setLeftHorn(boolean leftHorn);
    boolean hasRightHorn();
    void setRightHorn(boolean rightHorn);
    boolean isScreaming();
    void setScreaming(boolean screaming);
}
