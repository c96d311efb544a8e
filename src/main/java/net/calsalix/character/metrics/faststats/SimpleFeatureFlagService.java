package net.calsalix.character.metrics.faststats;

import org.jspecify.annotations.NullMarked;

@NullMarked
public final class SimpleFeatureFlagService implements FeatureFlagService {
    private SimpleFeatureFlagService() {
    }

    void shutdown() {
        // No flags are fetched, so nothing runs that would need stopping.
    }

    public record Factory(SimpleContext context) implements FeatureFlagService.Factory {
        @Override
        public FeatureFlagService create() {
            return new SimpleFeatureFlagService();
        }
    }
}
