// Stand-in for the Paper/Bukkit server API, written for this project from its callers.
package org.bukkit.plugin;

import org.bukkit.event.Event;
import org.bukkit.event.Listener;
import org.jspecify.annotations.Nullable;

public interface PluginManager {
    /** Registers the listener's {@code @EventHandler} methods, each with the event class it takes. */
    void registerEvents(Listener listener, Plugin plugin);

    /** Runs the event's handlers by priority, reporting a handler's exception as a ServerExceptionEvent. */
    void callEvent(Event event);

    @Nullable Plugin getPlugin(String name);
}
