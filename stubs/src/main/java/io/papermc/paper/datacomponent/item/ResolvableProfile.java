// Stand-in for the Paper/Bukkit server API, written for this project from its callers.
package io.papermc.paper.datacomponent.item;

import java.util.UUID;
import org.jspecify.annotations.Nullable;

// A player profile named by name, id or both, resolved by the client.
public record ResolvableProfile(@Nullable String name, @Nullable UUID uuid) {
}
