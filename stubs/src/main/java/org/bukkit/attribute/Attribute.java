// Stand-in for the Paper/Bukkit server API, written for this project from its callers.
package org.bukkit.attribute;

import java.util.Locale;
import org.bukkit.Keyed;
import org.bukkit.NamespacedKey;

public enum Attribute implements Keyed {
    MAX_HEALTH(20),
    FOLLOW_RANGE(32),
    MOVEMENT_SPEED(0.1),
    FLYING_SPEED(0.4),
    ATTACK_DAMAGE(1),
    STEP_HEIGHT(0.6),
    SWEEPING_DAMAGE_RATIO(0),
    WATER_MOVEMENT_EFFICIENCY(0);

    private final double defaultValue;

    Attribute(final double defaultValue) {
        this.defaultValue = defaultValue;
    }

    public double getDefaultValue() {
        return defaultValue;
    }

    @Override
    public NamespacedKey getKey() {
        return NamespacedKey.minecraft(name().toLowerCase(Locale.ROOT));
    }
}
