// Stand-in for the Paper/Bukkit server API, written for this project from its callers.
package io.papermc.paper.registry.event;

import io.papermc.paper.plugin.lifecycle.event.LifecycleEvent;

/** Fired while the server composes a registry, before plug-ins enable. */
@FunctionalInterface
public interface RegistryComposeEvent<T, B> extends LifecycleEvent {
    WritableRegistry<T, B> registry();
}
