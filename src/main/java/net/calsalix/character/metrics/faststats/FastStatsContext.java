package net.calsalix.character.metrics.faststats;

import java.util.Optional;
import java.util.function.Consumer;
import java.util.function.Function;

import org.jetbrains.annotations.Contract;
import org.jspecify.annotations.NullMarked;
import org.jspecify.annotations.Nullable;

/// One project's FastStats runtime: its token, config and the services it was built with.
@NullMarked
public interface FastStatsContext {
    @Contract(pure = true)
    Config getConfig();

    /// @return the token, empty when the context is disabled
    @Contract(pure = true)
    @Token String getToken();

    @Contract(pure = true)
    Optional<Metrics> metrics();

    @Contract(pure = true)
    Optional<FeatureFlagService> featureFlagService();

    @Contract(pure = true)
    Optional<ErrorTrackerService> errorTrackerService();

    /// Runs the ready hooks once the project is set up.
    void ready();

    /// Stops the services and submission, then runs the shutdown hooks.
    void shutdown();

    @Contract(pure = true)
    SdkInfo getSdkInfo();

    interface Builder {
        @Contract(value = "_ -> this", mutates = "this")
        Builder token(@Token @Nullable String token);

        @Contract(value = "_ -> this", mutates = "this")
        Builder onReady(Consumer<FastStatsContext> hook);

        @Contract(value = "_ -> this", mutates = "this")
        Builder onShutdown(Consumer<FastStatsContext> hook);

        @Contract(value = "_ -> this", mutates = "this")
        Builder errorTrackerService(ErrorTracker errorTracker);

        @Contract(value = "_ -> this", mutates = "this")
        Builder metrics(Function<Metrics.Factory, Metrics> metrics);

        @Contract(value = "_ -> this", mutates = "this")
        Builder featureFlagService(Function<FeatureFlagService.Factory, FeatureFlagService> featureFlagService);

        @Contract(" -> new")
        FastStatsContext build();
    }

    /// A builder whose context may be told to wait for the user's consent before submitting.
    interface ConsentBuilder extends Builder {
        @Contract(value = " -> this", mutates = "this")
        ConsentBuilder requireConsent();

        @Contract(pure = true)
        boolean isConsentRequired();
    }
}
