// Stand-in for the Paper/Bukkit server API, written for this project from its callers.
package org.bukkit.attribute;

import standin.KeyedEnum;

public enum Attribute implements KeyedEnum {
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
}
