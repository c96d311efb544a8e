package net.calsalix.character.goal;

import com.google.common.base.Preconditions;

import java.util.UUID;

import org.bukkit.Location;
import org.jetbrains.annotations.Contract;

/**
 * Sealed over four kinds: the viewer, a fixed player id, the nearest player within a radius, and a
 * fixed location.
 */
public sealed interface Target permits Target.Viewer, Target.OfPlayer, Target.NearestPlayer, Target.Position {
    /**
     * Creates a target that is the viewer
     */
    @Contract(pure = true)
    static Target viewer() {
        // Viewer has no components, so any two instances are equal.
        return new Viewer();
    }

    /**
     * Creates a target from a player ID
     *
     * @param player The player ID
     */
    @Contract(value = "_ -> new", pure = true)
    static Target player(final UUID player) {
        return new OfPlayer(player);
    }

    /**
     * Creates a target of the nearest player within a radius
     *
     * @param radius The search radius to find the nearest player
     * @throws IllegalArgumentException If the radius is non-positive
     */
    @Contract(value = "_ -> new", pure = true)
    static Target nearestPlayer(final double radius) throws IllegalArgumentException {
        return new NearestPlayer(radius);
    }

    /**
     * Creates a target of a location
     *
     * @param location The location
     * @throws IllegalArgumentException If the world is not present
     */
    @Contract(value = "_ -> new", pure = true)
    static Target location(final Location location) throws IllegalArgumentException {
        return new Position(location);
    }

    /**
     * Represents the viewer of the character
     */
    record Viewer() implements Target {
    }

    /**
     * Represents a player by id
     *
     * @param player The player's ID
     */
    record OfPlayer(UUID player) implements Target {
    }

    /**
     * Represents a player in a radius around the character
     *
     * @param radius The search radius for players
     */
    record NearestPlayer(double radius) implements Target {
        public NearestPlayer {
            // Strictly positive; NaN also fails because NaN comparisons are false.
            Preconditions.checkArgument(radius > 0, "Radius must be positive");
        }
    }

    /**
     * Represents a position in the world
     *
     * @param location The position location
     */
    record Position(Location location) implements Target {
        public Position {
            // A null location throws from getWorld before this check can report.
            Preconditions.checkArgument(location.getWorld() != null, "World cannot be null");
            // Stores a copy, and location() hands out another, so a Position cannot change after
            // creation.
            location = location.clone();
        }

        @Override
        public Location location() {
            return location.clone();
        }
    }
}
