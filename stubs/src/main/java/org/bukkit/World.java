// Stand-in for the Paper/Bukkit server API, written for this project from its callers.
package org.bukkit;

import java.util.Collection;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Predicate;
import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.util.BoundingBox;

/**
 * Extends no other interface here, unlike Bukkit's World, which is also a RegionAccessor and
 * WorldInfo.
 */
public interface World {
    String getName();

    Block getBlockAt(int x, int y, int z);

    default Block getBlockAt(Location location) {
        return getBlockAt(location.getBlockX(), location.getBlockY(), location.getBlockZ());
    }

    int getMinHeight();

    int getMaxHeight();

    boolean isChunkLoaded(int chunkX, int chunkZ);

    Collection<Entity> getNearbyEntities(BoundingBox box, Predicate<? super Entity> filter);

    List<Player> getPlayers();

    void playSound(Location location, Sound sound, SoundCategory category, float volume, float pitch);

    Difficulty getDifficulty();

    <T extends Entity> T spawn(Location location, Class<T> type, Consumer<? super T> function);
}
