// Stand-in for the Paper/Bukkit server API, written for this project from its callers.
package io.papermc.paper.plugin.bootstrap;

/** Run by the server before any plug-in is made, while registries can still be composed. */
public interface PluginBootstrap {
    void bootstrap(BootstrapContext context);
}
