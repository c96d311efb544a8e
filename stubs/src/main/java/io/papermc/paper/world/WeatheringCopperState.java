// Stand-in for the Paper/Bukkit server API, written for this project from its callers.
package io.papermc.paper.world;

public enum WeatheringCopperState {
    UNAFFECTED, EXPOSED
}
