// Stand-in for the Paper/Bukkit server API, written for this project from its callers.
package org.bukkit.enchantments;

import java.util.Locale;
import org.bukkit.Keyed;
import org.bukkit.NamespacedKey;

public enum Enchantment implements Keyed {
    SHARPNESS, FIRE_ASPECT, KNOCKBACK;

    @Override
    public NamespacedKey getKey() {
        return NamespacedKey.minecraft(name().toLowerCase(Locale.ROOT));
    }
}
