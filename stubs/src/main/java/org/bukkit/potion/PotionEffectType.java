// Stand-in for the Paper/Bukkit server API, written for this project from its callers.
package org.bukkit.potion;

import standin.KeyedEnum;

public enum PotionEffectType implements KeyedEnum {
    BLINDNESS, DOLPHINS_GRACE;
}
