package net.calsalix.character.goal;

import com.google.common.base.Preconditions;

/**
 * Gives the character a goal to look at a target.
 *
 * @param target The target to look at
 * @param range  The range in which the character should look at the target
 */
public record LookAtGoal(Target target, double range) implements Goal {
    /**
     * The default range in which the character will look at entities
     */
    public static final double DEFAULT_RANGE = 8;

    public LookAtGoal {
        // Zero or negative ranges are rejected. The one-argument constructor uses 8, half the
        // attack and follow default.
        Preconditions.checkArgument(range > 0, "Range must be positive");
    }

    public LookAtGoal(final Target target) {
        this(target, DEFAULT_RANGE);
    }
}
