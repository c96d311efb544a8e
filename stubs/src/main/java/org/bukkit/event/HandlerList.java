// Stand-in for the Paper/Bukkit server API, written for this project from its callers.
package org.bukkit.event;

import java.util.Comparator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.RegisteredListener;

/** The handlers of one event class, kept in priority order (registration order within a priority). */
public final class HandlerList {
    private final List<RegisteredListener> listeners = new CopyOnWriteArrayList<>();

    public synchronized void register(RegisteredListener listener) {
        listeners.add(listener);
        listeners.sort(Comparator.comparing(RegisteredListener::priority));
    }

    public void unregister(Plugin plugin) {
        listeners.removeIf(listener -> listener.plugin().equals(plugin));
    }

    public List<RegisteredListener> getRegisteredListeners() {
        return List.copyOf(listeners);
    }
}
