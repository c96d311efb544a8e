// Stand-in for the Paper/Bukkit server API, written for this project from its callers.
package org.bukkit.entity;

import org.bukkit.inventory.ItemStack;

public interface ItemDisplay extends Display {
    ItemDisplayTransform getItemDisplayTransform();
    void setItemDisplayTransform(ItemDisplayTransform itemDisplayTransform);
    ItemStack getItemStack();
    void setItemStack(ItemStack itemStack);

    enum ItemDisplayTransform { NONE, THIRDPERSON_LEFTHAND }
}
