// Stand-in for the Paper/Bukkit server API, written for this project from its callers.
package io.papermc.paper.registry.event;

import io.papermc.paper.plugin.bootstrap.BootstrapContext;
import io.papermc.paper.plugin.lifecycle.event.types.LifecycleEventType;

/** The lifecycle events of one registry. */
public record RegistryEventProvider<T, B>(LifecycleEventType<BootstrapContext, RegistryComposeEvent<T, B>, ?> compose) {
}
