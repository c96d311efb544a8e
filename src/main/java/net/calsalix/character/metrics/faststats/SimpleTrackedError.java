/*
 * Holds one tracked error as a snapshot of the throwable, taken when it was tracked, together with
 * a handled flag and attributes that the tracking thread may still set. These can change until a
 * submitter drains the error and calls toJson. The snapshot records type, message, stack frames
 * and cause chain. It serializes itself as the base JSON object, and handled and attributes are
 * then added to it.
 */
package net.calsalix.character.metrics.faststats;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.jspecify.annotations.NullMarked;
import org.jspecify.annotations.Nullable;

@NullMarked
public final class SimpleTrackedError implements TrackedError {
    private final SimpleThrowableSnapshot error;
    // Volatile: set by the thread that tracked the error, read by the submitter's.
    private volatile boolean handled = true;
    /**
     * Only ever replaced by a private copy and handed out as copies, so no caller's later puts
     * reach what toJson reads.
     */
    private volatile Attributes attributes = Attributes.create();

    SimpleTrackedError(final SimpleThrowableSnapshot error) {
        this.error = error;
    }

    @Override
    public ThrowableSnapshot error() {
        return error;
    }

    @Override
    public boolean handled() {
        return handled;
    }

    @Override
    public TrackedError handled(final boolean handled) {
        this.handled = handled;
        return this;
    }

    @Override
    public Attributes attributes() {
        return attributes.copy();
    }

    @Override
    public TrackedError attributes(final Attributes attributes) {
        // Copied, so later changes to the caller's instance do not reach this error either.
        this.attributes = attributes.copy();
        return this;
    }

    JsonObject toJson() {
        var json = error.toJson();
        json.addProperty("handled", handled);
        json.add("attributes", attributes.toJson());
        return json;
    }

    public record SimpleThrowableSnapshot(
            Class<?> type, @Nullable String message, @Nullable SimpleThrowableSnapshot cause,
            StackTraceElement[] stackTraces
    ) implements ThrowableSnapshot {
        static SimpleThrowableSnapshot of(final Throwable throwable) {
            // Identity, not equals, decides whether a throwable was already seen, so an equals
            // override cannot end the chain early.
            return of(throwable, Collections.newSetFromMap(new IdentityHashMap<>()));
        }

        private static SimpleThrowableSnapshot of(final Throwable throwable, final Set<Throwable> chain) {
            // Example: A caused by B caused by A gives the snapshot A, then B with no cause, since
            // A is already in the set.
            chain.add(throwable);
            var cause = throwable.getCause();
            // A cause met before would repeat the chain forever, so the chain ends there.
            return new SimpleThrowableSnapshot(throwable.getClass(), throwable.getMessage(),
                    cause == null || chain.contains(cause) ? null : of(cause, chain), throwable.getStackTrace());
        }

        JsonObject toJson() {
            var json = new JsonObject();
            json.addProperty("type", type.getName());
            // A null message still writes the key, with a JSON null value.
            json.addProperty("message", message);
            var stack = new JsonArray();
            for (var element : stackTraces) stack.add(element.toString());
            json.add("stack", stack);
            // Each cause snapshot uses the same layout, so the cause chain becomes nested cause
            // objects.
            if (cause != null) json.add("cause", cause.toJson());
            return json;
        }
    }
}
