// Stand-in for the Paper/Bukkit server API, written for this project from its callers.
package org.bukkit.entity;

public interface PufferFish extends WaterMob {
    int getPuffState();
    void setPuffState(int puffState);
}
