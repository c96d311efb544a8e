// Stand-in for the Paper/Bukkit server API, written for this project from its callers.
package io.papermc.paper.datacomponent.item;

import io.papermc.paper.registry.TypedKey;
import java.util.Set;
import org.bukkit.entity.EntityType;

// How visible the wearer is to the listed entity types, as a factor of their notice range.
public record MobVisibility(Set<TypedKey<EntityType>> targetingEntityTypes, float visibility) {
}
