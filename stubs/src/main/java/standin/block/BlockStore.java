// Stand-in server runtime: the blocks of one world, over flat default terrain.
package standin.block;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.data.BlockData;

/**
 * Holds every block that was set; any other block is the flat terrain: stone below
 * {@link #SURFACE}, grass at it, air above it and outside the world's heights.
 */
public final class BlockStore {
    public static final int MIN_HEIGHT = -64;
    public static final int MAX_HEIGHT = 320;
    public static final int SURFACE = 63;

    private final Map<Long, BlockData> blocks = new ConcurrentHashMap<>();
    final World world;

    public BlockStore(World world) {
        this.world = world;
    }

    public Block getBlockAt(int x, int y, int z) {
        return new StandInBlock(this, x, y, z);
    }

    Material type(int x, int y, int z) {
        var data = blocks.get(key(x, y, z));
        return data != null ? data.getMaterial() : terrain(y);
    }

    /** The stored instance itself: callers copy it before handing it out. */
    BlockData data(int x, int y, int z) {
        var data = blocks.get(key(x, y, z));
        return data != null ? data : terrain(y).createBlockData();
    }

    void set(int x, int y, int z, BlockData data) {
        blocks.put(key(x, y, z), data.clone());
    }

    private static Material terrain(int y) {
        return y < MIN_HEIGHT || y > SURFACE ? Material.AIR : y == SURFACE ? Material.GRASS_BLOCK : Material.STONE;
    }

    /** x and z in 26 bits each, y in 12. */
    private static long key(int x, int y, int z) {
        return ((long) x & 0x3FFFFFF) << 38 | ((long) z & 0x3FFFFFF) << 12 | y & 0xFFF;
    }
}
