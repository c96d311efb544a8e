// Stand-in for the Paper/Bukkit server API, written for this project from its callers.
package io.papermc.paper.datacomponent.item;

import org.bukkit.inventory.EquipmentSlot;

public record Equippable(EquipmentSlot slot) {
}
