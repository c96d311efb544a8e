// Stand-in for the Paper/Bukkit server API, written for this project from its callers.
package org.bukkit.entity;

public interface Bat extends Mob {
    boolean isAwake();
    void setAwake(boolean awake);
}
