// Stand-in for the Paper/Bukkit server API, written for this project from its callers.
package org.bukkit.inventory;

public enum EquipmentSlot {
    HAND, OFF_HAND, FEET, LEGS, CHEST, HEAD, BODY, SADDLE
}
