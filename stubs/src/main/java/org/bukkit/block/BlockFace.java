// Stand-in for the Paper/Bukkit server API, written for this project from its callers.
package org.bukkit.block;

import org.bukkit.util.Vector;

/** Declared in opposite pairs, which getOppositeFace relies on. */
public enum BlockFace {
    NORTH(0, 0, -1), SOUTH(0, 0, 1), EAST(1, 0, 0), WEST(-1, 0, 0);

    private final int modX;
    private final int modY;
    private final int modZ;

    BlockFace(int modX, int modY, int modZ) {
        this.modX = modX;
        this.modY = modY;
        this.modZ = modZ;
    }

    public Vector getDirection() {
        return new Vector(modX, modY, modZ);
    }

    public BlockFace getOppositeFace() {
        return values()[ordinal() ^ 1];
    }
}
