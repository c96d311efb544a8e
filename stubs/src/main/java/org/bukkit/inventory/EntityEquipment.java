// Stand-in for the Paper/Bukkit server API, written for this project from its callers.
package org.bukkit.inventory;

public interface EntityEquipment {
    ItemStack getItem(EquipmentSlot slot);
    void setItem(EquipmentSlot slot, ItemStack item);
    ItemStack getItemInMainHand();
}
