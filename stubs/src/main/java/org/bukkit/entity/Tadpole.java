// Stand-in for the Paper/Bukkit server API, written for this project from its callers.
package org.bukkit.entity;

public interface Tadpole extends WaterMob {
    int getAge();
    void setAge(int age);
    boolean getAgeLock();
    void setAgeLock(boolean ageLock);
}
