// Stand-in for the Paper/Bukkit server API, written for this project from its callers.
package org.bukkit.entity;

import io.papermc.paper.entity.CollarColorable;
import standin.KeyedEnum;

public interface Wolf extends Tameable, Sittable, CollarColorable {
    boolean isAngry();
    void setAngry(boolean angry);
    boolean isInterested();
    void setInterested(boolean interested);
    SoundVariant getSoundVariant();
    void setSoundVariant(SoundVariant soundVariant);
    Variant getVariant();
    void setVariant(Variant variant);

    enum Variant implements KeyedEnum {
        PALE, ASHEN;
    }

    enum SoundVariant implements KeyedEnum {
        CLASSIC, PUPPY;
    }
}
