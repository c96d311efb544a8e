package net.calsalix.character.goal;

import com.google.common.base.Preconditions;

/**
 * Makes the character wander.
 *
 * @param radius the radius in which the character should wander
 * @param speed  The speed at which the character should wander
 */
public record WanderGoal(double radius, double speed) implements MovementGoal {
    public WanderGoal {
        // Radius and speed must both be above zero; the one-argument form uses speed 1.
        Preconditions.checkArgument(radius > 0, "Radius must be positive");
        Preconditions.checkArgument(speed > 0, "Speed must be positive");
    }

    public WanderGoal(final double radius) {
        this(radius, DEFAULT_SPEED);
    }
}
