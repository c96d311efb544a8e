// Stand-in for the Paper/Bukkit server API, written for this project from its callers.
package io.papermc.paper.datacomponent;

import io.papermc.paper.datacomponent.item.Equippable;
import io.papermc.paper.datacomponent.item.MobVisibility;
import org.bukkit.NamespacedKey;

/**
 * Only a key here; Paper fetches each type from its registry.
 */
public final class DataComponentTypes {
    public static final DataComponentType.Valued<MobVisibility> MOB_VISIBILITY = valued("mob_visibility");
    public static final DataComponentType.Valued<Equippable> EQUIPPABLE = valued("equippable");

    private DataComponentTypes() {
    }

    private static <T> DataComponentType.Valued<T> valued(final String key) {
        var namespacedKey = NamespacedKey.minecraft(key);
        return () -> namespacedKey;
    }
}
