// Stand-in for the Paper/Bukkit server API, written for this project from its callers.
package org.bukkit.entity;

import standin.KeyedEnum;

public interface Frog extends Animals {
    Variant getVariant();
    void setVariant(Variant variant);

    enum Variant implements KeyedEnum {
        TEMPERATE, WARM;
    }
}
