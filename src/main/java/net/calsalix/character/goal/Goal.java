/*
 * Sealed root of character goals, open only to the look goal types and the movement goal types.
 */
package net.calsalix.character.goal;

public sealed interface Goal permits LookAroundGoal, LookAtGoal, MovementGoal {
}
