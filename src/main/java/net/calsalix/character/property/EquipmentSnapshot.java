package net.calsalix.character.property;

import java.util.Map;

import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;
import org.jspecify.annotations.NullMarked;

/**
 * @param items the item of each equipment slot
 */
@NullMarked
public record EquipmentSnapshot(Map<EquipmentSlot, ItemStack> items) {
}
