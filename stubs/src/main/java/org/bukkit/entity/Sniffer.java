// Stand-in for the Paper/Bukkit server API, written for this project from its callers.
package org.bukkit.entity;

public interface Sniffer extends Animals {
    State getState();
    void setState(State state);

    enum State { IDLING, FEELING_HAPPY }
}
