// Stand-in for the Paper/Bukkit server API, written for this project from its callers.
package org.bukkit;

import java.util.Arrays;
import java.util.stream.Collectors;
import org.bukkit.entity.EntityType;

/** A named set of game objects, matched by key as the game's data-driven tags are. */
public interface Tag<T extends Keyed> extends Keyed {
    Tag<Material> ITEMS_SWORDS = of("swords", "wooden_sword", "stone_sword", "copper_sword", "iron_sword",
            "golden_sword", "diamond_sword", "netherite_sword");
    Tag<EntityType> ENTITY_TYPES_AQUATIC = of("aquatic", "axolotl", "cod", "dolphin", "elder_guardian",
            "glow_squid", "guardian", "pufferfish", "salmon", "squid", "tadpole", "tropical_fish", "turtle");

    boolean isTagged(T item);

    private static <T extends Keyed> Tag<T> of(String name, String... values) {
        var key = NamespacedKey.minecraft(name);
        var members = Arrays.stream(values).map(NamespacedKey::minecraft).collect(Collectors.toUnmodifiableSet());
        return new Tag<>() {
            @Override
            public boolean isTagged(T item) {
                return members.contains(item.getKey());
            }

            @Override
            public NamespacedKey getKey() {
                return key;
            }
        };
    }
}
