package net.calsalix.character.goal;

import com.google.common.base.Preconditions;

/**
 * Causes a Character to follow a target.
 *
 * @param target   The target to follow
 * @param distance The distance the character should keep from the target
 * @param range    The range in which the character should follow the target
 * @param speed    The speed at which the character should follow the target
 */
public record FollowGoal(Target target, double distance, double range, double speed) implements MovementGoal {
    /**
     * The default distance the character will keep from the target
     */
    public static final double DEFAULT_DISTANCE = 2;

    /**
     * The default range in which the character will target entities
     */
    public static final double DEFAULT_RANGE = 16;

    public FollowGoal {
        Preconditions.checkArgument(distance >= 0, "Distance cannot be negative");
        // Range must exceed the distance kept. With the defaults that is distance 2 and range 16.
        // Distance 0 is allowed if range is positive.
        Preconditions.checkArgument(range > distance, "Range must be greater than the distance");
        Preconditions.checkArgument(speed > 0, "Speed must be positive");
    }

    public FollowGoal(final Target target) {
        this(target, DEFAULT_DISTANCE, DEFAULT_RANGE, DEFAULT_SPEED);
    }
}
