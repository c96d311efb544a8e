// Stand-in for the Paper/Bukkit server API, written for this project from its callers.
package org.bukkit.event;

/** Marks a class whose {@link EventHandler} methods the PluginManager registers. */
public interface Listener {
}
