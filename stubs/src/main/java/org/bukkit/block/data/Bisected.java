// Stand-in for the Paper/Bukkit server API, written for this project from its callers.
package org.bukkit.block.data;

/** A block of two halves, such as a door. */
public interface Bisected extends BlockData {
    Half getHalf();

    enum Half {
        TOP, BOTTOM
    }
}
