// Stand-in for the Paper/Bukkit server API, written for this project from its callers.
package org.bukkit.entity;

import io.papermc.paper.entity.CollarColorable;
import java.util.Locale;
import org.bukkit.Keyed;
import org.bukkit.NamespacedKey;

public interface Cat extends Tameable, Sittable, CollarColorable {
    boolean isHeadUp();
    void setHeadUp(boolean headUp);
    boolean isLyingDown();
    void setLyingDown(boolean lyingDown);
    Type getCatType();
    void setCatType(Type catType);
    SoundVariant getSoundVariant();
    void setSoundVariant(SoundVariant soundVariant);

    enum Type implements Keyed {
        TABBY, BLACK;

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
