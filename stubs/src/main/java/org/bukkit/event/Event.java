// Stand-in for the Paper/Bukkit server API, written for this project from its callers.
package org.bukkit.event;

import org.bukkit.Bukkit;

public abstract class Event {
    private final boolean async;

    protected Event() {
        this(false);
    }

    protected Event(boolean isAsync) {
        this.async = isAsync;
    }

    public boolean isAsynchronous() {
        return async;
    }

    /** The handlers of this event's class; the PluginManager fills it. */
    public abstract HandlerList getHandlers();

    /** Calls every handler; false when the event is cancellable and was cancelled. */
    public boolean callEvent() {
        Bukkit.getPluginManager().callEvent(this);
        return !(this instanceof Cancellable cancellable) || !cancellable.isCancelled();
    }
}
