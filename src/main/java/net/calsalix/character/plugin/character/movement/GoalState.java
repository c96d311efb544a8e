package net.calsalix.character.plugin.character.movement;

import net.calsalix.character.goal.Goal;

import org.jspecify.annotations.NullMarked;
import org.jspecify.annotations.Nullable;

/**
 * Per-character goal state: the running goal, look behavior, patrol progress and the tick the
 * goals were last led for.
 */
@NullMarked
public final class GoalState {
    /** The lead-goal phase the character is in. */
    Mode mode = Mode.NONE;

    /** The goal currently being run, or {@code null} when none is. */
    @Nullable Goal running;

    /** Ticks of the current look behavior. */
    int lookTicks;

    /** Index of the goal last run; {@code -1} when none has run yet. */
    int lastGoal = -1;

    /** The angle of the look-around sweep. */
    double lookAroundAngle;

    /** Index of the waypoint the patrol targets next. */
    int patrolIndex;

    /** The latest tick goals were led for; {@code -1} before the first. */
    private long tick = -1;

    /** The lead-goal phase a character is in. */
    enum Mode {
        RUNNING,
        HOLD,
        NONE
    }

    /**
     * Claims the given tick so the goals are led at most once per tick.
     *
     * @param tick the tick about to be led
     * @return {@code true} when the tick has not been led yet
     */
    synchronized boolean lead(long tick) {
        // Only equality with the last claimed tick is checked, so any other tick, even an older
        // one, is claimed again.
        if (this.tick == tick) return false;
        // The check and the store both run under the monitor, so of two callers leading the same
        // tick only one gets true.
        this.tick = tick;
        return true;
    }
}
