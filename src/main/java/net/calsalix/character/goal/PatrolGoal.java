package net.calsalix.character.goal;

import com.google.common.base.Preconditions;

import java.util.List;
import java.util.Objects;

import org.bukkit.Location;

/**
 * Makes a character patrol through a list of points.
 *
 * @param points The points the character should patrol
 * @param speed  The speed at which the character should carry out the patrol
 */
public record PatrolGoal(List<Location> points, double speed) implements MovementGoal {
    public PatrolGoal {
        // Empty lists are rejected; a null element throws when getWorld is mapped over it.
        Preconditions.checkArgument(!points.isEmpty(), "Points cannot be empty");
        Preconditions.checkArgument(points.stream()
                .map(Location::getWorld)
                .allMatch(Objects::nonNull), "World cannot be null");
        Preconditions.checkArgument(speed > 0, "Speed must be positive");
        // Stored as an unmodifiable list of copies, so later changes to the caller's list or
        // Locations do not affect the patrol.
        points = points.stream().map(Location::clone).toList();
    }

    public PatrolGoal(final List<Location> points) {
        this(points, DEFAULT_SPEED);
    }

    /**
     * Copies again on each read so callers cannot mutate the stored points.
     */
    public List<Location> points() {
        return points.stream().map(Location::clone).toList();
    }
}
