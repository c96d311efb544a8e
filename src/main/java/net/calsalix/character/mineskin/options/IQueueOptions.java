/*
 * Supplies a scheduler, a millisecond interval and a concurrency count; failure reporting does
 * nothing unless overridden.
 */
package net.calsalix.character.mineskin.options;

import java.util.concurrent.ScheduledExecutorService;

public interface IQueueOptions {
    ScheduledExecutorService scheduler();

    int intervalMillis();

    int concurrency();

    default void reportFailure() {
    }
}
