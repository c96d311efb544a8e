// Stand-in for the Paper/Bukkit server API, written for this project from its callers.
package org.bukkit;

import net.kyori.adventure.key.Key;

public interface Keyed extends net.kyori.adventure.key.Keyed {
    NamespacedKey getKey();

    @Override
    default Key key() {
        return getKey();
    }
}
