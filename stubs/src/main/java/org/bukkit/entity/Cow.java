// Stand-in for the Paper/Bukkit server API, written for this project from its callers.
package org.bukkit.entity;

import java.util.Locale;
import org.bukkit.Keyed;
import org.bukkit.NamespacedKey;

public interface Cow extends Animals {
    Variant getVariant();
    void setVariant(Variant variant);
    SoundVariant getSoundVariant();
    void setSoundVariant(SoundVariant soundVariant);

    enum Variant implements Keyed {
        TEMPERATE, WARM;

        @Override
        public NamespacedKey getKey() {
            return NamespacedKey.minecraft(name().toLowerCase(Locale.ROOT));
        }
    }

    enum SoundVariant implements Keyed {
        CLASSIC;

        @Override
        public NamespacedKey getKey() {
            return NamespacedKey.minecraft(name().toLowerCase(Locale.ROOT));
        }
    }
}
