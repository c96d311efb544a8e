// Stand-in for the Paper/Bukkit server API, written for this project from its callers.
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.data.BlockData;
import org.bukkit.util.BoundingBox;

public interface Block {
    Material getType();

    void setType(Material type);

    /** A copy: changes reach the world only through setBlockData. */
    BlockData getBlockData();

    void setBlockData(BlockData data);

    void setBlockData(BlockData data, boolean applyPhysics);

    Location getLocation();

    Block getRelative(int modX, int modY, int modZ);

    World getWorld();

    int getY();

    boolean isPassable();

    boolean isLiquid();

    boolean isEmpty();

    BoundingBox getBoundingBox();
}
