// Stand-in for the Paper/Bukkit server API, written for this project from its callers.
package io.papermc.paper.threadedregions.scheduler;

import org.bukkit.Location;
import org.bukkit.plugin.Plugin;

/** Runs tasks on the region owning a location. */
public interface RegionScheduler {
    /** Runs the task on the next tick of the location's region. */
    void execute(Plugin plugin, Location location, Runnable task);
}
