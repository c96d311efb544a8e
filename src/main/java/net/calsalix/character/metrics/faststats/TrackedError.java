package net.calsalix.character.metrics.faststats;

import org.jetbrains.annotations.Contract;
import org.jspecify.annotations.Nullable;

/// Represents an error that has been tracked by the error tracker service,
/// along with its metadata and attributes. This interface provides methods
/// to retrieve the error details, check if the error was handled, and
/// manage additional attributes associated with the error.
public sealed interface TrackedError permits SimpleTrackedError {

    /// Retrieves the throwable snapshot of this tracked error.
    ///
    /// @return the throwable snapshot
    @Contract(pure = true)
    ThrowableSnapshot error();

    /// Checks if this tracked error has been handled.
    ///
    /// @return `true` if this tracked error has been handled, `false` otherwise
    @Contract(pure = true)
    boolean handled();

    /// Sets the handled status of this tracked error.
    ///
    /// @param handled `true` if this tracked error has been handled, `false` otherwise
    /// @return this tracked error instance
    @Contract(value = "_ -> this", mutates = "this")
    TrackedError handled(boolean handled);

    /// Retrieves the attributes associated with this tracked error.
    ///
    /// The returned attributes instance does <b>not</b> modify the
    /// attributes of this tracked error instance.
    ///
    /// @return the attributes associated with this tracked error
    /// @see #attributes(Attributes)
    @Contract(value = " -> new", pure = true)
    Attributes attributes();

    /// Sets the attributes for this tracked error.
    ///
    /// @param attributes the attributes to set
    /// @return this tracked error instance
    /// @see #attributes()
    @Contract(value = "_ -> this", mutates = "this")
    TrackedError attributes(Attributes attributes);

    /**
     * Snapshot of a throwable's type, message, stack trace and cause. Causes nest as further
     * snapshots, and a null cause ends the chain. The interface is sealed, so
     * SimpleTrackedError.SimpleThrowableSnapshot is its only implementation.
     */
    sealed interface ThrowableSnapshot permits SimpleTrackedError.SimpleThrowableSnapshot {
        /// Gets the type of the throwable.
        ///
        /// @return the class of the throwable
        Class<?> type();

        /// Gets the message associated with the throwable.
        ///
        /// @return the throwable's message or `null` if none
        @Nullable
        String message();

        /// Gets the cause of the throwable, if any.
        ///
        /// @return the cause of the throwable, or `null` if no cause exists
        @Nullable
        ThrowableSnapshot cause();

        /// Gets the stack trace of the throwable.
        ///
        /// @return an array of stack trace elements
        StackTraceElement[] stackTraces();
    }
}
