// Stand-in for the Paper/Bukkit server API, written for this project from its callers.
package org.bukkit.enchantments;

import standin.KeyedEnum;

public enum Enchantment implements KeyedEnum {
    SHARPNESS, FIRE_ASPECT, KNOCKBACK;
}
