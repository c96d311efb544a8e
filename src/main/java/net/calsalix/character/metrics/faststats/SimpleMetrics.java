package net.calsalix.character.metrics.faststats;

import java.util.concurrent.TimeUnit;

import com.google.gson.JsonObject;

import net.calsalix.character.metrics.faststats.internal.Logger;

import org.jspecify.annotations.NullMarked;

@NullMarked
public final class SimpleMetrics implements Metrics {
    private final SimpleContext context;
    private final Logger logger;

    private SimpleMetrics(final SimpleContext context) {
        this.context = context;
        this.logger = context.getLoggerFactory().getLogger(SimpleMetrics.class);
    }

    void startSubmitting() {
        // The first submission goes out at once, so a server that runs only briefly is counted too.
        context.scheduleAtFixedRate(this::submit, 0, 30, TimeUnit.MINUTES);
    }

    void shutdown() {
        // The context cancels the scheduled task; nothing else is held.
    }

    private void submit() {
        var body = new JsonObject();
        body.addProperty("server_id", context.getConfig().serverId().toString());
        context.appendPlatformData(body);
        Submitter.post(context, logger, "metrics", body);
    }

    public record Factory(SimpleContext context) implements Metrics.Factory {
        @Override
        public Metrics create() {
            return new SimpleMetrics(context);
        }
    }
}
