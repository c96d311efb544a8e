// Stand-in for the Paper/Bukkit server API, written for this project from its callers.
package org.bukkit.entity;

import org.bukkit.block.data.BlockData;

public interface TNTPrimed extends Entity {
    BlockData getBlockData();
    void setBlockData(BlockData blockData);
}
