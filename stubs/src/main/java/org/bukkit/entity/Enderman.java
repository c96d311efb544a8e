// Stand-in for the Paper/Bukkit server API, written for this project from its callers.
package org.bukkit.entity;

import org.bukkit.block.data.BlockData;
import org.jspecify.annotations.Nullable;

public interface Enderman extends Mob {
    boolean isScreaming();
    void setScreaming(boolean screaming);
    boolean hasBeenStaredAt();
    void setHasBeenStaredAt(boolean hasBeenStaredAt);
    @Nullable BlockData getCarriedBlock();
    void setCarriedBlock(@Nullable BlockData carriedBlock);
}
