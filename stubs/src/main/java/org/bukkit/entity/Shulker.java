// Stand-in for the Paper/Bukkit server API, written for this project from its callers.
package org.bukkit.entity;

import org.bukkit.block.BlockFace;
import org.bukkit.material.Colorable;

public interface Shulker extends Mob, Colorable {
    BlockFace getAttachedFace();
    void setAttachedFace(BlockFace attachedFace);
    float getPeek();
    void setPeek(float peek);
}
