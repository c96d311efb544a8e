// Stand-in for the Paper/Bukkit server API, written for this project from its callers.
package org.bukkit.entity;

public interface Allay extends Mob {
    boolean isDancing();
    void startDancing();
    void stopDancing();
    boolean canDuplicate();
    void setCanDuplicate(boolean canDuplicate);
    long getDuplicationCooldown();
    void setDuplicationCooldown(long duplicationCooldown);
}
