// Stand-in for the Paper/Bukkit server API, written for this project from its callers.
package org.bukkit.entity;

import org.bukkit.block.data.BlockData;

public interface Minecart extends Entity {
    BlockData getDisplayBlockData();
    void setDisplayBlockData(BlockData displayBlockData);
    int getDisplayBlockOffset();
    void setDisplayBlockOffset(int displayBlockOffset);
}
