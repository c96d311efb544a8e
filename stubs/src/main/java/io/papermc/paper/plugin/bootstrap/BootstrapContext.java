// Stand-in for the Paper/Bukkit server API, written for this project from its callers.
package io.papermc.paper.plugin.bootstrap;

import io.papermc.paper.plugin.lifecycle.event.LifecycleEventManager;

public interface BootstrapContext {
    LifecycleEventManager<BootstrapContext> getLifecycleManager();
}
