// Stand-in for the Paper/Bukkit server API, written for this project from its callers.
package io.papermc.paper.plugin.lifecycle.event.handler.configuration;

/** A handler bound to its event type, ready to be registered by an owner O. */
public interface LifecycleEventHandlerConfiguration<O> {
}
