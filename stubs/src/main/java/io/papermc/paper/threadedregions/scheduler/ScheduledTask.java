// Stand-in for the Paper/Bukkit server API, written for this project from its callers.
package io.papermc.paper.threadedregions.scheduler;

import org.bukkit.plugin.Plugin;

public interface ScheduledTask {
    /** Stops further runs; a run under way finishes. */
    void cancel();

    Plugin getOwningPlugin();
}
