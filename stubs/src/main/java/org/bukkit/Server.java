// Stand-in for the Paper/Bukkit server API, written for this project from its callers.
package org.bukkit;

import io.papermc.paper.threadedregions.scheduler.GlobalRegionScheduler;
import io.papermc.paper.threadedregions.scheduler.RegionScheduler;
import java.io.File;
import java.util.UUID;
import org.bukkit.block.data.BlockData;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.jspecify.annotations.Nullable;

public interface Server {
    PluginManager getPluginManager();

    GlobalRegionScheduler getGlobalRegionScheduler();

    RegionScheduler getRegionScheduler();

    @Nullable Player getPlayer(UUID id);

    boolean isPrimaryThread();

    boolean isOwnedByCurrentRegion(Location location);

    boolean isOwnedByCurrentRegion(Entity entity);

    boolean isOwnedByCurrentRegion(World world, int chunkX, int chunkZ);

    /** @throws IllegalArgumentException naming an unknown block or a bad state */
    BlockData createBlockData(String data);

    File getPluginsFolder();
}
