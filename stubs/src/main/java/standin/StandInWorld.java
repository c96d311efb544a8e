// Stand-in server runtime: the one flat world, its blocks and the entities in it.
package standin;

import java.util.Collection;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;
import java.util.function.Predicate;
import org.bukkit.Difficulty;
import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.SoundCategory;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.util.BoundingBox;
import org.jspecify.annotations.NullMarked;
import standin.block.BlockStore;

@NullMarked
public final class StandInWorld implements World {
    private final StandInServer server;
    private final BlockStore blocks = new BlockStore(this);
    private final CopyOnWriteArrayList<Entity> entities = new CopyOnWriteArrayList<>();

    StandInWorld(final StandInServer server) {
        this.server = server;
    }

    public void add(final Entity entity) {
        entities.addIfAbsent(entity);
    }

    public void remove(final Entity entity) {
        entities.remove(entity);
    }

    @Override
    public String getName() {
        return "world";
    }

    @Override
    public Block getBlockAt(final int x, final int y, final int z) {
        return blocks.getBlockAt(x, y, z);
    }

    @Override
    public int getMinHeight() {
        return BlockStore.MIN_HEIGHT;
    }

    @Override
    public int getMaxHeight() {
        return BlockStore.MAX_HEIGHT;
    }

    @Override
    public boolean isChunkLoaded(final int chunkX, final int chunkZ) {
        // Every chunk counts as loaded in this stub, where Paper answers whether the chunk is
        // actually loaded.
        return true;
    }

    @Override
    public Collection<Entity> getNearbyEntities(final BoundingBox box, final Predicate<? super Entity> filter) {
        return entities.stream().filter(entity -> entity.getBoundingBox().overlaps(box) && filter.test(entity)).toList();
    }

    public List<Entity> getEntities() {
        return List.copyOf(entities);
    }

    @Override
    public List<Player> getPlayers() {
        return entities.stream().filter(Player.class::isInstance).map(Player.class::cast).toList();
    }

    /** Heard by the players within 16 blocks. */
    @Override
    public void playSound(final Location location, final Sound sound, final SoundCategory category, final float volume, final float pitch) {
        // A fixed 16-block range whatever the volume, unlike the game, which carries a sound with
        // a volume above 1 to 16 times its volume in blocks.
        getPlayers().stream().filter(player -> player.getLocation().distanceSquared(location) <= 16 * 16)
                .forEach(player -> player.playSound(location, sound, category, volume, pitch));
    }

    @Override
    public Difficulty getDifficulty() {
        // This is a fixed value, where Paper gives the world's own difficulty setting.
        return Difficulty.NORMAL;
    }

    @Override
    public <T extends Entity> T spawn(final Location location, final Class<T> type, final Consumer<? super T> function) {
        var entity = StandInEntity.create(server, this, type, location);
        function.accept(entity);
        add(entity);
        return entity;
    }
}
