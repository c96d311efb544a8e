// Stand-in for the Paper/Bukkit server API, written for this project from its callers.
package io.papermc.paper.entity;

import org.bukkit.DyeColor;

public interface CollarColorable {
    DyeColor getCollarColor();
    void setCollarColor(DyeColor color);
}
