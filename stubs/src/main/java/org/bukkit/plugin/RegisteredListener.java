// Stand-in for the Paper/Bukkit server API, written for this project from its callers.
package org.bukkit.plugin;

import java.util.function.Consumer;
import org.bukkit.event.Event;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;

/**
 * One registered handler method. The executor is handed every event of the handler list, the
 * events of subclasses included, so it skips those its method does not take.
 */
public record RegisteredListener(
        Listener listener,
        Plugin plugin,
        EventPriority priority,
        boolean ignoreCancelled,
        Consumer<Event> executor
) {
}
