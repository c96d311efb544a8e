package net.calsalix.character.metrics.faststats;

import java.util.ArrayList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.jetbrains.annotations.Contract;
import org.jspecify.annotations.NullMarked;

/// Collects tracked errors until its service submits them.
@NullMarked
public final class ErrorTracker {
    // Tracked on any thread, drained on the submitter's.
    private final Queue<SimpleTrackedError> pending = new ConcurrentLinkedQueue<>();

    private ErrorTracker() {
    }

    @Contract(" -> new")
    public static ErrorTracker create() {
        return new ErrorTracker();
    }

    /// Snapshots the throwable now, as it may change before the next submission.
    ///
    /// @return the tracked error, handled unless set otherwise
    @Contract(mutates = "this")
    public TrackedError trackError(final Throwable throwable) {
        var error = new SimpleTrackedError(SimpleTrackedError.SimpleThrowableSnapshot.of(throwable));
        pending.add(error);
        return error;
    }

    List<SimpleTrackedError> drain() {
        var errors = new ArrayList<SimpleTrackedError>();
        for (SimpleTrackedError error; (error = pending.poll()) != null; ) errors.add(error);
        return errors;
    }
}
