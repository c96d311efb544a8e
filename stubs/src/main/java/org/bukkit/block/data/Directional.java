// Stand-in for the Paper/Bukkit server API, written for this project from its callers.
package org.bukkit.block.data;

import org.bukkit.block.BlockFace;

public interface Directional extends BlockData {
    BlockFace getFacing();
}
