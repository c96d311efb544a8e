// Stand-in for the Paper/Bukkit server API, written for this project from its callers.
package org.bukkit.entity;

import org.bukkit.Color;
import org.bukkit.util.Transformation;
import org.jspecify.annotations.Nullable;

public interface Display extends Entity {
    Billboard getBillboard();
    void setBillboard(Billboard billboard);
    @Nullable Brightness getBrightness();
    void setBrightness(@Nullable Brightness brightness);
    float getDisplayHeight();
    void setDisplayHeight(float displayHeight);
    float getDisplayWidth();
    void setDisplayWidth(float displayWidth);
    @Nullable Color getGlowColorOverride();
    void setGlowColorOverride(@Nullable Color glowColorOverride);
    float getShadowRadius();
    void setShadowRadius(float shadowRadius);
    float getShadowStrength();
    void setShadowStrength(float shadowStrength);
    Transformation getTransformation();
    void setTransformation(Transformation transformation);
    float getViewRange();
    void setViewRange(float viewRange);

    enum Billboard { FIXED, VERTICAL }

    /**
     * Accepts any light levels, unlike Bukkit's Display.Brightness, which rejects values outside 0
     * to 15.
     */
    record Brightness(int blockLight, int skyLight) {
    }
}
