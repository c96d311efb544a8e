// Stand-in for the Paper/Bukkit server API, written for this project from its callers.
package org.bukkit.entity;

public interface AbstractCubeMob extends Mob {
    int getSize();
    void setSize(int size);
}
