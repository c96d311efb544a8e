// Stand-in for the Paper/Bukkit server API, written for this project from its callers.
package io.papermc.paper.registry;

import org.bukkit.Keyed;
import org.bukkit.Registry;

import standin.StandInRegistries;

public interface RegistryAccess {
    static RegistryAccess registryAccess() {
        return StandInRegistries.INSTANCE;
    }

    <T extends Keyed> Registry<T> getRegistry(RegistryKey<T> key);
}
