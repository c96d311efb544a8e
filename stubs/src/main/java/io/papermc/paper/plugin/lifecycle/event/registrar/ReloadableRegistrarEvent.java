// Stand-in for the Paper/Bukkit server API, written for this project from its callers.
package io.papermc.paper.plugin.lifecycle.event.registrar;

import io.papermc.paper.plugin.lifecycle.event.LifecycleEvent;

/** Hands out the registrar R, e.g. Commands, each time the server (re)loads what R registers. */
@FunctionalInterface
public interface ReloadableRegistrarEvent<R> extends LifecycleEvent {
    R registrar();
}
