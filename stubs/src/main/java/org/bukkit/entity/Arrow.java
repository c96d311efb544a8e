// Stand-in for the Paper/Bukkit server API, written for this project from its callers.
package org.bukkit.entity;

import org.bukkit.Color;
import org.bukkit.potion.PotionType;

public interface Arrow extends AbstractArrow {
    Color getColor();
    void setColor(Color color);
    PotionType getBasePotionType();
    void setBasePotionType(PotionType basePotionType);
}
