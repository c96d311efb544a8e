// Stand-in for the Paper/Bukkit server API, written for this project from its callers.
package io.papermc.paper.plugin.lifecycle.event;

import io.papermc.paper.plugin.lifecycle.event.handler.LifecycleEventHandler;
import io.papermc.paper.plugin.lifecycle.event.handler.configuration.LifecycleEventHandlerConfiguration;
import io.papermc.paper.plugin.lifecycle.event.types.LifecycleEventType;

/** Takes the lifecycle event handlers of its owner O (the bootstrap or a plug-in). */
public interface LifecycleEventManager<O> {
    <E extends LifecycleEvent> void registerEventHandler(LifecycleEventType<? super O, E, ?> eventType, LifecycleEventHandler<? super E> eventHandler);

    void registerEventHandler(LifecycleEventHandlerConfiguration<? super O> handlerConfiguration);
}
