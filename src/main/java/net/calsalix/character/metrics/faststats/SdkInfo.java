package net.calsalix.character.metrics.faststats;

import org.jetbrains.annotations.Contract;
import org.jspecify.annotations.NullMarked;

/// Names the SDK build to the service.
@NullMarked
public interface SdkInfo {
    /// @return the `User-Agent` sent with every submission
    @Contract(pure = true)
    String getUserAgent();
}
