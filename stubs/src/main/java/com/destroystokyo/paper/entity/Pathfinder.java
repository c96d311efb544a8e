// Stand-in for the Paper/Bukkit server API, written for this project from its callers.
package com.destroystokyo.paper.entity;

public interface Pathfinder {
    boolean canFloat();
}
