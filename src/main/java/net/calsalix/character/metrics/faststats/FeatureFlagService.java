/*
 * Declares the feature-flag service and the factory that a context builder's function receives to
 * make one.
 */
package net.calsalix.character.metrics.faststats;

import org.jetbrains.annotations.Contract;
import org.jspecify.annotations.NullMarked;

/// Serves the project's feature flags.
@NullMarked
public interface FeatureFlagService {
    interface Factory {
        @Contract(" -> new")
        FeatureFlagService create();
    }
}
