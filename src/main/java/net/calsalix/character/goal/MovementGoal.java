package net.calsalix.character.goal;

/**
 * A sealed interface representing a goal that involves movement.
 * This extends the {@link Goal} interface and includes a default speed for movement actions.
 */
public sealed interface MovementGoal extends Goal permits AttackGoal, FollowGoal, PatrolGoal, WanderGoal {
    /**
     * Speed 1 is what every short constructor of the movement goals passes.
     */
    double DEFAULT_SPEED = 1;

    /**
     * Gets the speed of the goal.
     *
     * @return The speed of the goal.
     */
    double speed();
}
