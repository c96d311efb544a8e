// Stand-in for the Paper/Bukkit server API, written for this project from its callers.
package org.bukkit.entity;

import org.bukkit.DyeColor;

public interface TropicalFish extends WaterMob {
    DyeColor getBodyColor();
    void setBodyColor(DyeColor bodyColor);
    Pattern getPattern();
    void setPattern(Pattern pattern);
    DyeColor getPatternColor();
    void setPatternColor(DyeColor patternColor);

    enum Pattern { KOB, SUNSTREAK }
}
