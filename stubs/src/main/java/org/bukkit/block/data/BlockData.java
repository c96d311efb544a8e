// Stand-in for the Paper/Bukkit server API, written for this project from its callers.
package org.bukkit.block.data;

import org.bukkit.Material;

public interface BlockData extends Cloneable {
    Material getMaterial();

    BlockData clone();
}
