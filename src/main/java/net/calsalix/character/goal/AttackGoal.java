package net.calsalix.character.goal;

import com.google.common.base.Preconditions;

/**
 * Causes a character to attack a target.
 *
 * @param target The target of the attack
 * @param range  The range in which the character should attack the target
 * @param speed  The speed at which the character should attack the target
 */
public record AttackGoal(Target target, double range, double speed) implements MovementGoal {
    /**
     * The default range in which the character will target entities
     */
    public static final double DEFAULT_RANGE = 16;

    public AttackGoal {
        // Both values must be strictly positive; NaN also fails since NaN comparisons are false.
        // The one-argument constructor uses range 16, speed 1.
        Preconditions.checkArgument(range > 0, "Range must be positive");
        Preconditions.checkArgument(speed > 0, "Speed must be positive");
    }

    public AttackGoal(final Target target) {
        this(target, DEFAULT_RANGE, DEFAULT_SPEED);
    }
}
