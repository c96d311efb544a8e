// Stand-in for the Paper/Bukkit server API, written for this project from its callers.
package io.papermc.paper.registry.event;

import io.papermc.paper.registry.data.DamageTypeRegistryEntry;

import org.bukkit.damage.DamageType;

import standin.StandInLifecycle;

public final class RegistryEvents {
    public static final RegistryEventProvider<DamageType, DamageTypeRegistryEntry.Builder> DAMAGE_TYPE =
            new RegistryEventProvider<>(new StandInLifecycle.Type<>("compose minecraft:damage_type"));

    private RegistryEvents() {
    }
}
