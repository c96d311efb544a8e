// Stand-in for the Paper/Bukkit server API, written for this project from its callers.
package org.bukkit.potion;

import java.util.Locale;
import org.bukkit.Keyed;
import org.bukkit.NamespacedKey;

public enum PotionEffectType implements Keyed {
    BLINDNESS, DOLPHINS_GRACE;

    @Override
    public NamespacedKey getKey() {
        return NamespacedKey.minecraft(name().toLowerCase(Locale.ROOT));
    }
}
