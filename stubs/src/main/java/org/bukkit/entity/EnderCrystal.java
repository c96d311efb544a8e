// Stand-in for the Paper/Bukkit server API, written for this project from its callers.
package org.bukkit.entity;

import org.bukkit.Location;
import org.jspecify.annotations.Nullable;

public interface EnderCrystal extends Entity {
    @Nullable Location getBeamTarget();
    void setBeamTarget(@Nullable Location beamTarget);
    boolean isShowingBottom();
    void setShowingBottom(boolean showingBottom);
}
