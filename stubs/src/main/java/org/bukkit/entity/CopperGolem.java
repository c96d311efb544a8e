// Stand-in for the Paper/Bukkit server API, written for this project from its callers.
package org.bukkit.entity;

import io.papermc.paper.world.WeatheringCopperState;

public interface CopperGolem extends Mob {
    State getGolemState();
    void setGolemState(State golemState);
    WeatheringCopperState getWeatheringState();
    void setWeatheringState(WeatheringCopperState weatheringState);

    enum State { IDLE, GETTING_ITEM }
}
