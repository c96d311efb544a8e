// Stand-in for the Paper/Bukkit server API, written for this project from its callers.
package org.bukkit.entity;

public interface Phantom extends Mob {
    boolean shouldBurnInDay();
    void setShouldBurnInDay(boolean shouldBurnInDay);
    int getSize();
    void setSize(int size);
}
