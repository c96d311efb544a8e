package net.calsalix.character.metrics.faststats;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.time.Duration;

import com.google.gson.JsonObject;

import net.calsalix.character.metrics.faststats.internal.Logger;

import org.jspecify.annotations.NullMarked;

/// Posts submissions below the config's address.
@NullMarked
final class Submitter {
    private static final HttpClient CLIENT = HttpClient.newBuilder().connectTimeout(Duration.ofSeconds(10)).build();

    private Submitter() {
    }

    /// Failures are logged and never thrown: a scheduled task that throws is never run again.
    static void post(final SimpleContext context, final Logger logger, final String path, final JsonObject body) {
        try {
            // Read per call, as updateConfig may change the address.
            var address = context.getConfig().address().toString();
            // The trailing slash keeps the address's own path when the submission path is resolved.
            var request = HttpRequest.newBuilder(URI.create(address.endsWith("/") ? address : address + "/").resolve(path))
                    .timeout(Duration.ofSeconds(30))
                    .header("Authorization", "Bearer " + context.getToken())
                    .header("User-Agent", context.getSdkInfo().getUserAgent())
                    .header("Content-Type", "application/json")
                    .POST(HttpRequest.BodyPublishers.ofString(body.toString()))
                    .build();
            var response = CLIENT.send(request, HttpResponse.BodyHandlers.ofString());
            if (response.statusCode() / 100 == 2)
                logger.debug("Submitted %s for %s: %s", path, context.getProjectName(), body);
            else logger.warn("FastStats refused %s for %s: HTTP %d %s",
                    path, context.getProjectName(), response.statusCode(), response.body());
        } catch (InterruptedException e) {
            // Cancelling a submission interrupts it; the flag is kept for the executor.
            Thread.currentThread().interrupt();
        } catch (Exception e) {
            logger.warn("Failed to submit %s for %s: %s", path, context.getProjectName(), e);
        }
    }
}
