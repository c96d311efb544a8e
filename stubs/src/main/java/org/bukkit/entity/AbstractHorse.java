// Stand-in for the Paper/Bukkit server API, written for this project from its callers.
package org.bukkit.entity;

public interface AbstractHorse extends Tameable {
    boolean isEating();
    void setEating(boolean eating);
    boolean isEatingGrass();
    void setEatingGrass(boolean eatingGrass);
    boolean isRearing();
    void setRearing(boolean rearing);
}
