// Stand-in for the Paper/Bukkit server API, written for this project from its callers.
package org.bukkit.plugin.java;

import io.papermc.paper.plugin.lifecycle.event.LifecycleEventManager;
import java.util.logging.Logger;
import org.bukkit.Server;
import org.bukkit.plugin.Plugin;

/** A plug-in's main class: the loader calls {@link #init}, then {@link #setEnabled}. */
public abstract class JavaPlugin implements Plugin {
    private Server server;
    private String name;
    private Logger logger;
    private LifecycleEventManager<Plugin> lifecycle;
    private boolean enabled;

    public final void init(Server server, String name, LifecycleEventManager<Plugin> lifecycle) {
        this.server = server;
        this.name = name;
        this.logger = Logger.getLogger(name);
        this.lifecycle = lifecycle;
    }

    /** Flips the state, then runs onEnable or onDisable; a plug-in is enabled while its onEnable runs. */
    public final void setEnabled(boolean enabled) {
        if (this.enabled == enabled) return;
        this.enabled = enabled;
        if (enabled) onEnable();
        else onDisable();
    }

    @Override
    public final String getName() {
        return name;
    }

    @Override
    public final Server getServer() {
        return server;
    }

    @Override
    public final Logger getLogger() {
        return logger;
    }

    public void onEnable() {
    }

    public void onDisable() {
    }

    public final LifecycleEventManager<Plugin> getLifecycleManager() {
        return lifecycle;
    }
}
