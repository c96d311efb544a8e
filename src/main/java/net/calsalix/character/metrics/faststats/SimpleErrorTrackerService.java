package net.calsalix.character.metrics.faststats;

import java.util.concurrent.TimeUnit;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import net.calsalix.character.metrics.faststats.internal.Logger;

import org.jspecify.annotations.NullMarked;

@NullMarked
public final class SimpleErrorTrackerService implements ErrorTrackerService {
    private final SimpleContext context;
    private final ErrorTracker tracker;
    private final Logger logger;

    SimpleErrorTrackerService(final SimpleContext context, final ErrorTracker tracker) {
        this.context = context;
        this.tracker = tracker;
        this.logger = context.getLoggerFactory().getLogger(SimpleErrorTrackerService.class);
    }

    @Override
    public ErrorTracker globalErrorTracker() {
        return tracker;
    }

    void startErrorSubmission() {
        // A short period costs nothing while no error is pending: an empty round sends nothing.
        context.scheduleAtFixedRate(this::submit, 5, 5, TimeUnit.SECONDS);
    }

    void shutdown() {
        // Errors tracked since the last round would be lost with the process; they are sent once
        // more, unless submission was never started (or consent never given).
        if (context.isSubmitting()) submit();
    }

    private void submit() {
        var errors = tracker.drain();
        if (errors.isEmpty()) return;
        var array = new JsonArray();
        errors.forEach(error -> array.add(error.toJson()));
        var body = new JsonObject();
        body.addProperty("server_id", context.getConfig().serverId().toString());
        body.add("errors", array);
        Submitter.post(context, logger, "errors", body);
    }
}
