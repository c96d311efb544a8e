package net.calsalix.character.goal;

/**
 * Gives the character a new goal to look around.
 */
public record LookAroundGoal() implements Goal {
}
