// Stand-in for the Paper/Bukkit server API, written for this project from its callers.
package io.papermc.paper.threadedregions.scheduler;

import java.util.function.Consumer;
import org.bukkit.plugin.Plugin;
import org.jspecify.annotations.Nullable;

/** Runs tasks with an entity, wherever it is. */
public interface EntityScheduler {
    /**
     * Runs the task on the entity's next tick, or the retired callback if the entity is removed
     * first; null (and nothing runs) when it is already removed.
     */
    @Nullable ScheduledTask run(Plugin plugin, Consumer<ScheduledTask> task, @Nullable Runnable retired);
}
