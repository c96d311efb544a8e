package net.calsalix.character.plugin.character.movement;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ThreadLocalRandom;

import net.calsalix.character.plugin.CharacterPlugin;
import net.calsalix.character.plugin.character.PaperCharacter;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.SoundCategory;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.data.Bisected;
import org.bukkit.block.data.Openable;
import org.bukkit.block.data.type.Gate;
import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.jspecify.annotations.NullMarked;

/**
 * Opens closed door-like blocks blocking a character's path and closes them again.
 *
 * <p>Opening or closing a door swings the hands of the character's nearby entities. Doors the
 * character opened are closed again only once no entity of the character is close to them
 * anymore.</p>
 */
@NullMarked
public final class Doors {
    /** Distance within which an entity keeps an opened door open. */
    private static final double CLOSE_DISTANCE = 2.0;
    /** Distance within which entities swing their hand when a door opens. */
    private static final double OPEN_SWING_DISTANCE = 3.0;
    /** Distance within which entities swing their hand when a door closes. */
    private static final double CLOSE_SWING_DISTANCE = 4.0;

    /**
     * Locations of the blocks opened by the character.
     */
    private final Set<Location> open = ConcurrentHashMap.newKeySet();

    private final CharacterPlugin plugin;
    private final PaperCharacter character;

    public Doors(CharacterPlugin plugin, PaperCharacter character) {
        this.plugin = plugin;
        this.character = character;
    }

    /**
     * Opens the doors an entity of the given bounds needs to pass.
     *
     * @param entity the entity moving towards the doors
     * @param position the entity's location
     * @param halfWidth the entity's horizontal extend beyond its location
     */
    public void open(Entity entity, Location position, double halfWidth) {
        var world = position.getWorld();
        // Covers every block column the entity's bounds touch. At x 10.8 with half width 0.3 these
        // are columns 10 and 11.
        for (var x = floor(position.getX() - halfWidth); x <= floor(position.getX() + halfWidth); x++) {
            for (var z = floor(position.getZ() - halfWidth); z <= floor(position.getZ() + halfWidth); z++) {
                // The range runs up to and including the block at the head, so an entity of height
                // 1.8 at y 64.0 checks blocks 64 and 65.
                for (var y = floor(position.getY()); y <= floor(position.getY() + entity.getHeight()); y++) {
                    open(world.getBlockAt(x, y, z));
                }
            }
        }
    }

    private void open(Block block) {
        // Doors that are already open are skipped, so doors opened by others are never recorded
        // and never closed by the character.
        if (!PathFinder.isOpenable(block) || PathFinder.isOpen(block)) return;
        // Blocks outside the region running this call are left untouched.
        if (!plugin.getServer().isOwnedByCurrentRegion(block.getLocation())) return;
        setOpen(block, true);
        // Block data is set without physics, so the other half of a two-block door is opened and
        // recorded separately.
        if (block.getBlockData() instanceof Bisected bisected)
            setOpen(block.getRelative(0, bisected.getHalf() == Bisected.Half.BOTTOM ? 1 : -1, 0), true);
        playSound(block, true);
        swingHands(block.getLocation(), OPEN_SWING_DISTANCE);
    }

    /**
     * Closes every door opened by the character that no entity of the character is close to
     * anymore.
     */
    public void close() {
        if (open.isEmpty()) return;
        open.removeIf(location -> {
            // Returning false keeps the door listed until a pass runs in its owning region.
            if (!plugin.getServer().isOwnedByCurrentRegion(location)) return false;
            // Any entity of the character within CLOSE_DISTANCE of the block centre keeps the door
            // open.
            if (character.getEntities().anyMatch(entity -> isClose(entity, location))) return false;
            // Both halves of a two-block door are listed, so each half is closed by its own entry.
            close(location.getBlock());
            return true;
        });
    }

    /**
     * Closes every door opened by the character, regardless of entities passing.
     */
    public void closeAll() {
        // Every location is handed to plugin.supply and the set is emptied, whether or not an
        // entity is near.
        open.forEach(location -> plugin.supply(location, () -> close(location.getBlock())));
        open.clear();
    }

    private void close(Block block) {
        // True for single blocks such as gates, and for the bottom half of a door.
        var lower = !(block.getBlockData() instanceof Bisected bisected) || bisected.getHalf() == Bisected.Half.BOTTOM;
        // Sound and swing happen once per door, from the lower half, and only when the block
        // actually changed.
        if (!setOpen(block, false) || !lower) return;
        playSound(block, false);
        swingHands(block.getLocation(), CLOSE_SWING_DISTANCE);
    }

    private void swingHands(Location door, double distance) {
        var center = door.clone().add(.5, .5, .5);
        character.getEntities().forEach(entity -> {
            if (!(entity instanceof LivingEntity living)) return;
            // Location.distanceSquared throws for locations in different worlds, so the worlds are
            // compared first.
            if (!entity.getWorld().equals(door.getWorld())) return;
            // Squared distances avoid a square root, so a distance of 3.0 compares as 9.0.
            if (entity.getLocation().distanceSquared(center) > distance * distance) return;
            plugin.supply(entity, living::swingMainHand);
        });
    }

    private boolean setOpen(Block block, boolean open) {
        // False means nothing changed: the block is not openable or is already in the requested
        // state.
        if (!(block.getBlockData() instanceof Openable openable) || openable.isOpen() == open)
            return false;
        openable.setOpen(open);
        block.setBlockData(openable, false);
        // Only openings are recorded. Entries are removed by close and closeAll.
        if (open) this.open.add(block.getLocation());
        return true;
    }

    private static void playSound(Block block, boolean open) {
        var sound = sound(block.getType(), block.getBlockData() instanceof Gate, open);
        // The pitch lies in the range 0.9 inclusive to 1.0 exclusive.
        var pitch = ThreadLocalRandom.current().nextFloat() * 0.1f + 0.9f;
        block.getWorld().playSound(block.getLocation().add(.5, .5, .5), sound, SoundCategory.BLOCKS, 1, pitch);
    }

    private static Sound sound(Material material, boolean gate, boolean open) {
        var name = material.name();
        // Uses contains rather than startsWith, so copper names with a prefix also match. The gate
        // flag is not consulted in this branch.
        if (name.contains("COPPER"))
            return open ? Sound.BLOCK_COPPER_DOOR_OPEN : Sound.BLOCK_COPPER_DOOR_CLOSE;
        if (name.startsWith("CRIMSON") || name.startsWith("WARPED"))
            return gate
                    ? open ? Sound.BLOCK_NETHER_WOOD_FENCE_GATE_OPEN : Sound.BLOCK_NETHER_WOOD_FENCE_GATE_CLOSE
                    : open ? Sound.BLOCK_NETHER_WOOD_DOOR_OPEN : Sound.BLOCK_NETHER_WOOD_DOOR_CLOSE;
        if (name.startsWith("BAMBOO"))
            return gate
                    ? open ? Sound.BLOCK_BAMBOO_WOOD_FENCE_GATE_OPEN : Sound.BLOCK_BAMBOO_WOOD_FENCE_GATE_CLOSE
                    : open ? Sound.BLOCK_BAMBOO_WOOD_DOOR_OPEN : Sound.BLOCK_BAMBOO_WOOD_DOOR_CLOSE;
        if (name.startsWith("CHERRY"))
            return gate
                    ? open ? Sound.BLOCK_CHERRY_WOOD_FENCE_GATE_OPEN : Sound.BLOCK_CHERRY_WOOD_FENCE_GATE_CLOSE
                    : open ? Sound.BLOCK_CHERRY_WOOD_DOOR_OPEN : Sound.BLOCK_CHERRY_WOOD_DOOR_CLOSE;
        return gate
                ? open ? Sound.BLOCK_FENCE_GATE_OPEN : Sound.BLOCK_FENCE_GATE_CLOSE
                : open ? Sound.BLOCK_WOODEN_DOOR_OPEN : Sound.BLOCK_WOODEN_DOOR_CLOSE;
    }

    /**
     * Math.floor is used instead of a cast, which rounds toward zero: -0.5 gives 0 by cast but -1
     * here.
     */
    private static int floor(double value) {
        return (int) Math.floor(value);
    }

    /**
     * The world check short-circuits before distanceSquared, which throws across worlds. A
     * CLOSE_DISTANCE of 2.0 compares as 4.0.
     */
    private static boolean isClose(Entity entity, Location door) {
        var center = door.clone().add(.5, .5, .5);
        return entity.getWorld().equals(door.getWorld())
               && entity.getLocation().distanceSquared(center) <= CLOSE_DISTANCE * CLOSE_DISTANCE;
    }
}
