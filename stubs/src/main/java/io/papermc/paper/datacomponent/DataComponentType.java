// Stand-in for the Paper/Bukkit server API, written for this project from its callers.
package io.papermc.paper.datacomponent;

import org.bukkit.Keyed;

public interface DataComponentType extends Keyed {
    interface Valued<T> extends DataComponentType {
    }
}
