// Stand-in for the Paper/Bukkit server API, written for this project from its callers.
package org.bukkit.material;

import org.bukkit.DyeColor;

public interface Colorable {
    DyeColor getColor();
    void setColor(DyeColor color);
}
