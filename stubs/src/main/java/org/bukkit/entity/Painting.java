// Stand-in for the Paper/Bukkit server API, written for this project from its callers.
package org.bukkit.entity;

import org.bukkit.Art;

public interface Painting extends Entity {
    Art getArt();
    void setArt(Art art);
}
