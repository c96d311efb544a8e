// Stand-in for the Paper/Bukkit server API, written for this project from its callers.
package io.papermc.paper.registry.data;

import org.bukkit.damage.DamageScaling;

public interface DamageTypeRegistryEntry {
    /** Describes a damage type a registry compose handler adds. */
    interface Builder {
        Builder messageId(String messageId);

        Builder exhaustion(float exhaustion);

        Builder damageScaling(DamageScaling scaling);
    }
}
