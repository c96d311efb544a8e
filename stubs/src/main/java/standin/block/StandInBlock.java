// Stand-in server runtime: a block position of a world, read and written through its BlockStore.
package standin.block;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.data.BlockData;
import org.bukkit.block.data.Openable;
import org.bukkit.util.BoundingBox;

public record StandInBlock(BlockStore store, int x, int y, int z) implements Block {
    @Override
    public Material getType() {
        return store.type(x, y, z);
    }

    @Override
    public void setType(Material type) {
        store.set(x, y, z, type.createBlockData());
    }

    @Override
    public BlockData getBlockData() {
        return store.data(x, y, z).clone();
    }

    @Override
    public void setBlockData(BlockData data) {
        store.set(x, y, z, data);
    }

    // No block updates here: a door's other half changes only when it is set itself.
    @Override
    public void setBlockData(BlockData data, boolean applyPhysics) {
        store.set(x, y, z, data);
    }

    @Override
    public Location getLocation() {
        return new Location(store.world, x, y, z);
    }

    @Override
    public Block getRelative(int modX, int modY, int modZ) {
        return new StandInBlock(store, x + modX, y + modY, z + modZ);
    }

    @Override
    public World getWorld() {
        return store.world;
    }

    @Override
    public int getY() {
        return y;
    }

    /** Nothing to collide with: no collision box, or an open door or gate. */
    @Override
    public boolean isPassable() {
        var data = store.data(x, y, z);
        return data.getMaterial().collisionHeight() == 0 || data instanceof Openable openable && openable.isOpen();
    }

    @Override
    public boolean isLiquid() {
        var type = getType();
        return type == Material.WATER || type == Material.LAVA || type == Material.BUBBLE_COLUMN;
    }

    @Override
    public boolean isEmpty() {
        return getType().isAir();
    }

    /** The collision box over the whole block column; an empty box at the corner when passable. */
    @Override
    public BoundingBox getBoundingBox() {
        var height = isPassable() ? 0 : getType().collisionHeight();
        var width = height > 0 ? 1 : 0;
        return new BoundingBox(x, y, z, x + width, y + height, z + width);
    }

    @Override
    public String toString() {
        return "Block{" + store.world.getName() + "," + x + "," + y + "," + z + "," + store.data(x, y, z) + "}";
    }
}
