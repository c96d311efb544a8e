// Stand-in for the Paper/Bukkit server API, written for this project from its callers.
package org.bukkit;

/** Painting variants. */
public enum Art implements Keyed {
    KEBAB("kebab"), AZTEC("aztec");

    private final NamespacedKey key;

    Art(String key) {
        this.key = NamespacedKey.minecraft(key);
    }

    @Override
    public NamespacedKey getKey() {
        return key;
    }
}
