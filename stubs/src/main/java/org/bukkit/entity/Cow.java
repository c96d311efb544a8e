// Stand-in for the Paper/Bukkit server API, written for this project from its callers.
package org.bukkit.entity;

import standin.KeyedEnum;

public interface Cow extends Animals {
    Variant getVariant();
    void setVariant(Variant variant);
    SoundVariant getSoundVariant();
    void setSoundVariant(SoundVariant soundVariant);

    enum Variant implements KeyedEnum {
        TEMPERATE, WARM;
    }

    enum SoundVariant implements KeyedEnum {
        CLASSIC, MOODY;
    }
}
