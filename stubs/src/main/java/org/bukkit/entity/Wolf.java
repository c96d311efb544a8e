// Stand-in for the Paper/Bukkit server API, written for this project from its callers.
package org.bukkit.entity;

import io.papermc.paper.entity.CollarColorable;
import java.util.Locale;
import org.bukkit.Keyed;
import org.bukkit.NamespacedKey;

public interface Wolf extends Tameable, Sittable, CollarColorable {
    boolean isAngry();
    void setAngry(boolean angry);
    boolean isInterested();
    void setInterested(boolean interested);
    SoundVariant getSoundVariant();
    void setSoundVariant(SoundVariant soundVariant);
    Variant getVariant();
    void setVariant(Variant variant);

    enum Variant implements Keyed {
        PALE, ASHEN;

        @Override
        public NamespacedKey getKey() {
            return NamespacedKey.minecraft(name().toLowerCase(Locale.ROOT));
        }
    }

    enum SoundVariant implements Keyed {
        CLASSIC, PUPPY;

        @Override
        public NamespacedKey getKey() {
            return NamespacedKey.minecraft(name().toLowerCase(Locale.ROOT));
        }
    }
}
