package net.calsalix.character.metrics.faststats.internal;

import org.jetbrains.annotations.Contract;
import org.jspecify.annotations.Nullable;

/// A named logger of the SDK; implementations only print, the level helpers format here.
public interface Logger {
    /// @return the name of the class this logger was made for
    @Contract(pure = true)
    String caller();

    /// @return the factory that made this logger, which holds the debug switch
    @Contract(pure = true)
    LoggerFactory factory();

    /// Prints a finished message at the given level.
    void print(LogLevel level, @Nullable Throwable throwable, String message);

    /// Prints at [LogLevel#DEBUG], but only while the factory's debug switch is on.
    default void debug(final String format, final @Nullable Object... args) {
        // Checked before formatting, so disabled debug output costs no string building.
        if (factory().isDebug()) print(LogLevel.DEBUG, null, format.formatted(args));
    }

    default void info(final String format, final @Nullable Object... args) {
        print(LogLevel.INFO, null, format.formatted(args));
    }

    default void warn(final String format, final @Nullable Object... args) {
        print(LogLevel.WARN, null, format.formatted(args));
    }

    default void error(final String message, final @Nullable Throwable throwable) {
        print(LogLevel.ERROR, throwable, message);
    }

    enum LogLevel {
        DEBUG, INFO, WARN, ERROR
    }
}
