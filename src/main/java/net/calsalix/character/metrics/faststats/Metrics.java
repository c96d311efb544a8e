package net.calsalix.character.metrics.faststats;

import org.jetbrains.annotations.Contract;
import org.jspecify.annotations.NullMarked;

/// Submits the server id and the platform data on a schedule while the context submits.
@NullMarked
public interface Metrics {
    interface Factory {
        @Contract(" -> new")
        Metrics create();
    }
}
