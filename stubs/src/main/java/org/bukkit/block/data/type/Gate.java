// Stand-in for the Paper/Bukkit server API, written for this project from its callers.
package org.bukkit.block.data.type;

import org.bukkit.block.data.Directional;
import org.bukkit.block.data.Openable;

public interface Gate extends Directional, Openable {
}
