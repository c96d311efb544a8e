package net.calsalix.character.metrics.faststats.internal;

import org.jspecify.annotations.Nullable;

/// A [LoggerFactory] implementation for platform logging frameworks.
///
/// @apiNote The provided [Printer] will receive the raw log data.
public final class PlatformLoggerFactory extends LoggerFactory {
    /**
     * Every logger created by this factory shares this one printer.
     */
    private final Printer printer;

    @Override
    public Logger getLogger(Class<?> clazz) {
        // Each call creates a new logger named by the class's fully qualified name. Loggers are
        // not cached.
        return new PlatformLogger(clazz.getName());
    }

    /// Constructs a new `PlatformLoggerFactory` with the given printer.
    ///
    /// @param printer the printer to use for logging (non-null)
    public PlatformLoggerFactory(Printer printer) {
        this.printer = printer;
    }

    /// A printer interface for logging output.
    @SuppressWarnings("JavadocReference")
    @FunctionalInterface
    public interface Printer {

        /// Prints a log message with the specified level, optional throwable, and message.
        /// If a throwable is provided, and the implementation does not support throwable, it should be ignored.
        ///
        /// @param level     the log level (non-null)
        /// @param throwable the throwable associated with the log message (nullable)
        /// @param message   the log message (non-null)
        void print(Logger.LogLevel level, @Nullable Throwable throwable, String message);
    }

    /// A platform-specific logger implementation.
    final class PlatformLogger implements Logger {
        private final String caller;

        /// Constructs a new `PlatformLogger` with the specified caller name.
        ///
        /// @param caller the name of the caller (non-null)
        private PlatformLogger(final String caller) {
            this.caller = caller;
        }

        @Override
        public String caller() {
            return caller;
        }

        @Override
        public LoggerFactory factory() {
            // The inner class keeps a reference to the factory that created it, which is returned
            // here.
            return PlatformLoggerFactory.this;
        }

        @Override
        public void print(LogLevel level, @Nullable Throwable throwable, String message) {
            // The caller name is not passed on. The printer receives only the level, the throwable
            // and the message.
            printer.print(level, throwable, message);
        }
    }
}
