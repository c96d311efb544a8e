/*
 * Checks that goal constructors and Target.nearestPlayer reject out-of-range arguments with
 * IllegalArgumentException. Each case is wrapped as an Executable so one loop asserts them all,
 * and any case that constructs without throwing fails the test.
 */
package net.calsalix.character.goal;

import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.function.Executable;

class GoalTest {
    @Test
    void refusals() {
        var target = Target.viewer();
        for (Executable goal : List.<Executable>of(
                () -> new AttackGoal(target, 0, 1),
                () -> new AttackGoal(target, 16, 0),
                () -> new FollowGoal(target, -1, 16, 1),
                () -> new FollowGoal(target, 2, 2, 1),
                () -> new FollowGoal(target, 2, 16, -1),
                () -> new LookAtGoal(target, 0),
                () -> new WanderGoal(0),
                () -> new WanderGoal(4, 0),
                () -> new PatrolGoal(List.of()),
                () -> Target.nearestPlayer(-1)))
            assertThrows(IllegalArgumentException.class, goal);
    }
}
