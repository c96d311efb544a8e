// Stand-in for the Paper/Bukkit server API, written for this project from its callers.
package io.papermc.paper.plugin.lifecycle.event.types;

import io.papermc.paper.plugin.lifecycle.event.LifecycleEvent;
import io.papermc.paper.plugin.lifecycle.event.handler.LifecycleEventHandler;
import io.papermc.paper.plugin.lifecycle.event.handler.configuration.LifecycleEventHandlerConfiguration;

/** A kind of lifecycle event E, for owners O, whose handlers are configured as C. */
public interface LifecycleEventType<O, E extends LifecycleEvent, C extends LifecycleEventHandlerConfiguration<O>> {
    C newHandler(LifecycleEventHandler<? super E> handler);
}
