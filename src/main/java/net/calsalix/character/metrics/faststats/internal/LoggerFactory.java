package net.calsalix.character.metrics.faststats.internal;

import org.jetbrains.annotations.Contract;

/// Makes the SDK's loggers and holds the debug switch they all share.
public abstract class LoggerFactory {
    // Volatile: a config update may flip it while submitter threads are logging.
    private volatile boolean debug;

    @Contract("_ -> new")
    public abstract Logger getLogger(Class<?> clazz);

    @Contract(mutates = "this")
    public void setDebug(final boolean debug) {
        this.debug = debug;
    }

    @Contract(pure = true)
    public boolean isDebug() {
        return debug;
    }
}
