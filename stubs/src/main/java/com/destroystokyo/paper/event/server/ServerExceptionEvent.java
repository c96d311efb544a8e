// Stand-in for the Paper/Bukkit server API, written for this project from its callers.
package com.destroystokyo.paper.event.server;

import com.destroystokyo.paper.exception.ServerException;
import org.bukkit.Bukkit;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

/** Fired when the server caught an exception, on the thread that caught it. */
public class ServerExceptionEvent extends Event {
    private static final HandlerList handlers = new HandlerList();

    private final ServerException exception;

    public ServerExceptionEvent(ServerException exception) {
        super(!Bukkit.isPrimaryThread());
        this.exception = exception;
    }

    public ServerException getException() {
        return exception;
    }

    @Override
    public HandlerList getHandlers() {
        return handlers;
    }

    public static HandlerList getHandlerList() {
        return handlers;
    }
}
