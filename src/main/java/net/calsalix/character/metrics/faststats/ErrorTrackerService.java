package net.calsalix.character.metrics.faststats;

import org.jetbrains.annotations.Contract;
import org.jspecify.annotations.NullMarked;

/// Submits the errors of a tracker on a schedule while the context submits.
@NullMarked
public interface ErrorTrackerService {
    /// @return the tracker whose errors this service submits
    @Contract(pure = true)
    ErrorTracker globalErrorTracker();
}
