// Stand-in for the Paper/Bukkit server API, written for this project from its callers.
package org.bukkit;

/** An item's turn in a frame, in steps of 45 degrees. */
public enum Rotation {
    NONE, CLOCKWISE_45
}
