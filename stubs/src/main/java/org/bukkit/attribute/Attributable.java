// Stand-in for the Paper/Bukkit server API, written for this project from its callers.
package org.bukkit.attribute;

import org.jspecify.annotations.Nullable;

public interface Attributable {
    @Nullable AttributeInstance getAttribute(Attribute attribute);
    void registerAttribute(Attribute attribute);
}
