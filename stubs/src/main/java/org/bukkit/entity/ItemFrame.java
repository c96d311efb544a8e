// Stand-in for the Paper/Bukkit server API, written for this project from its callers.
package org.bukkit.entity;

import org.bukkit.Rotation;
import org.bukkit.inventory.ItemStack;

public interface ItemFrame extends Entity {
    boolean isFixed();
    void setFixed(boolean fixed);
    ItemStack getItem();
    void setItem(ItemStack item);
    Rotation getRotation();
    void setRotation(Rotation rotation);
    boolean isVisible();
    void setVisible(boolean visible);
}
