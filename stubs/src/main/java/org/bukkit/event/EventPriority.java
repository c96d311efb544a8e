// Stand-in for the Paper/Bukkit server API, written for this project from its callers.
package org.bukkit.event;

/** Handlers run from LOWEST to MONITOR; MONITOR only observes. */
public enum EventPriority {
    LOWEST, LOW, NORMAL, HIGH, HIGHEST, MONITOR
}
