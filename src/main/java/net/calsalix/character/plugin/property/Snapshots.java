/*
 * Copies attribute base values and equipment items between live entities and the snapshot records
 * that properties hold. Reading builds an EnumMap from the entity, and writing walks the
 * snapshot's map and sets each entry on the entity. Only base values are captured, so modifiers on
 * top of an attribute are not part of a snapshot.
 */
package net.calsalix.character.plugin.property;

import java.util.EnumMap;
import java.util.Objects;

import net.calsalix.character.property.AttributesSnapshot;
import net.calsalix.character.property.EquipmentSnapshot;

import org.bukkit.attribute.Attributable;
import org.bukkit.attribute.Attribute;
import org.bukkit.entity.LivingEntity;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;
import org.jspecify.annotations.NullMarked;

/// Converts an entity's attributes and equipment to and from the snapshot values the
/// properties hold.
@NullMarked
final class Snapshots {
    private Snapshots() {
    }

    static AttributesSnapshot attributes(final Attributable entity) {
        var values = new EnumMap<Attribute, Double>(Attribute.class);
        for (var attribute : Attribute.values()) {
            var instance = entity.getAttribute(attribute);
            // Attributes the entity lacks are left out instead of being stored with some default
            // value.
            if (instance != null) values.put(attribute, instance.getBaseValue());
        }
        return new AttributesSnapshot(values);
    }

    static void applyAttributes(final Attributable entity, final AttributesSnapshot snapshot) {
        snapshot.baseValues().forEach((attribute, value) -> {
            // An entity may lack an attribute the snapshot holds, e.g. one taken from another type.
            if (entity.getAttribute(attribute) == null) entity.registerAttribute(attribute);
            // By now the attribute should exist. requireNonNull turns a failed registration into
            // an immediate NullPointerException rather than a silent skip.
            Objects.requireNonNull(entity.getAttribute(attribute)).setBaseValue(value);
        });
    }

    static EquipmentSnapshot equipment(final LivingEntity entity) {
        var items = new EnumMap<EquipmentSlot, ItemStack>(EquipmentSlot.class);
        var equipment = entity.getEquipment();
        // An entity without an equipment holder yields an empty snapshot. Otherwise every slot is
        // recorded with whatever getItem returns for it.
        if (equipment != null) for (var slot : EquipmentSlot.values()) items.put(slot, equipment.getItem(slot));
        return new EquipmentSnapshot(items);
    }

    static void applyEquipment(final LivingEntity entity, final EquipmentSnapshot snapshot) {
        var equipment = entity.getEquipment();
        // Slots the snapshot holds no entry for keep their current item.
        if (equipment != null) snapshot.items().forEach(equipment::setItem);
    }
}
