// Stand-in for the Paper/Bukkit server API, written for this project from its callers.
package org.bukkit.event;

public interface Cancellable {
    boolean isCancelled();

    void setCancelled(boolean cancel);
}
