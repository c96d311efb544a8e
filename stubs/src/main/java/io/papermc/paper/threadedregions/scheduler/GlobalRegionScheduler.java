// Stand-in for the Paper/Bukkit server API, written for this project from its callers.
package io.papermc.paper.threadedregions.scheduler;

import java.util.function.Consumer;
import org.bukkit.plugin.Plugin;

/** Runs tasks on the global region's ticks. */
public interface GlobalRegionScheduler {
    /** Both times in ticks, each at least 1. */
    ScheduledTask runAtFixedRate(Plugin plugin, Consumer<ScheduledTask> task, long initialDelayTicks, long periodTicks);
}
