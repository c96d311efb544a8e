// Stand-in for the Paper/Bukkit server API, written for this project from its callers.
package org.bukkit;

/** Ordered from easiest to hardest: callers read the ordinal. */
public enum Difficulty {
    PEACEFUL, EASY, NORMAL, HARD
}
