// Stand-in for the Paper/Bukkit server API, written for this project from its callers.
package org.bukkit.entity;

import io.papermc.paper.entity.CollarColorable;
import standin.KeyedEnum;

public interface Cat extends Tameable, Sittable, CollarColorable {
    boolean isHeadUp();
    void setHeadUp(boolean headUp);
    boolean isLyingDown();
    void setLyingDown(boolean lyingDown);
    Type getCatType();
    void setCatType(Type catType);
    SoundVariant getSoundVariant();
    void setSoundVariant(SoundVariant soundVariant);

    enum Type implements KeyedEnum {
        TABBY, BLACK;
    }

    enum SoundVariant implements KeyedEnum {
        CLASSIC, ROYAL;
    }
}
