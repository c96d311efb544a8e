// Stand-in for the Paper/Bukkit server API, written for this project from its callers.
package org.bukkit.entity;

public interface Piglin extends PiglinAbstract {
    boolean isChargingCrossbow();
    void setChargingCrossbow(boolean chargingCrossbow);
    boolean isDancing();
    void setDancing(boolean dancing);
}
