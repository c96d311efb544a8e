// Stand-in for the Paper/Bukkit server API, written for this project from its callers.
package org.bukkit.block.data;

import org.bukkit.Material;

public interface BlockData extends Cloneable {
    Material getMaterial();

    /** The text form, e.g. {@code minecraft:oak_door[facing=north,half=lower,open=false]}. */
    String getAsString();

    BlockData clone();
}
