// Stand-in for the Paper/Bukkit server API, written for this project from its callers.
package org.bukkit.event.player;

/** Only the causes are used here: they go with entity teleports. */
public final class PlayerTeleportEvent {
    private PlayerTeleportEvent() {
    }

    public enum TeleportCause {
        PLUGIN
    }
}
