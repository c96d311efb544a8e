// Stand-in for the Paper/Bukkit server API, written for this project from its callers.
package io.papermc.paper.threadedregions.scheduler;

public interface ScheduledTask {
}
