/*
 * Tests the FastStats metrics and error-reporting client, both through the running plugin and
 * through SimpleContext builders used directly. builder supplies a recording logger, a fixed
 * server id, an address and a project name; services adds metrics and error tracking on top. The
 * plugin-level tests read what a FastStatsReceiver got over HTTP. The rest drive scheduling,
 * config updates, token validation and submission through injected schedulers and loggers.
 */
package net.calsalix.character.metrics.faststats;

import static java.time.Duration.ofSeconds;
import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import com.destroystokyo.paper.event.server.ServerExceptionEvent;
import com.destroystokyo.paper.exception.ServerException;
import com.destroystokyo.paper.exception.ServerPluginException;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.calsalix.character.TestServer;
import net.calsalix.character.metrics.faststats.bukkit.BukkitContext;
import net.calsalix.character.metrics.faststats.internal.PlatformLoggerFactory;

import org.bukkit.plugin.java.JavaPlugin;
import org.junit.jupiter.api.Test;

import standin.FastStatsReceiver;

class FastStatsTest {
    /**
     * Must equal the content of the characters token resource, as the first test checks; it is
     * also the token accepted by the receiver in the last test.
     */
    private static final String TOKEN = "de5g3cq573ajrfgcmi84toz4vjgncym3";
    /**
     * One id shared by every context built here, so updateConfig with it counts as the same
     * server.
     */
    private static final UUID ID = UUID.randomUUID();

    private static SimpleContext.Builder builder(final List<String> log, final URI address) {
        return new SimpleContext.Builder("test")
                .loggerFactory(new PlatformLoggerFactory((level, throwable, message) -> log.add(level + " " + message)))
                .config(new Config(ID, false, address)).projectName("p");
    }

    private static SimpleContext.Builder services(final SimpleContext.Builder builder) {
        // Adds metrics and error tracking; without services, building with a token fails, as
        // buildRefusalsAndDisabledContext shows.
        return builder.metrics(Metrics.Factory::create).errorTrackerService(ErrorTracker.create());
    }

    private static JsonObject json(final String body) {
        return JsonParser.parseString(body).getAsJsonObject();
    }

    private static List<JsonObject> errors(final FastStatsReceiver receiver) throws InterruptedException {
        var errors = new ArrayList<JsonObject>();
        // Waits up to five seconds for posts to /errors and flattens each body's errors array into
        // one list.
        receiver.await("/errors", 1, ofSeconds(5)).forEach(body -> json(body).getAsJsonArray("errors")
                .forEach(error -> errors.add(error.getAsJsonObject())));
        return errors;
    }

    @Test
    void pluginBuildsContextWithTokenResourceAndSharedServerId() {
        try (var test = new TestServer()) {
            // tokenResource with "characters" loads the token from
            // META-INF/faststats/characters.token through the given class loader.
            var context = services(BukkitContext.builder(test.plugin).tokenResource(getClass().getClassLoader(), "characters")).build();
            assertTrue(context.isEnabled());
            assertEquals(TOKEN, context.getToken());
            assertTrue(context.metrics().isPresent() && context.errorTrackerService().isPresent());
            assertEquals("Characters", context.getProjectName());
            assertEquals(test.receiver.address(), context.getConfig().address());
            // A second context with no token resource reports the same server id, so the id comes
            // from the shared config file, not from each context.
            assertEquals(context.getConfig().serverId(), services(BukkitContext.builder(test.plugin)).build().getConfig().serverId());
        }
    }

    @Test
    void pluginSubmitsMetricsToReceiver() throws Exception {
        try (var test = new TestServer()) {
            // Nothing here triggers a submission; enabling the plugin starts it, and the test
            // waits up to ten seconds for the first body.
            var metrics = json(test.receiver.await("/metrics", 1, ofSeconds(10)).getFirst());
            var config = Files.readString(test.server.getPluginsFolder().toPath().resolve("faststats/config.properties"));
            // The server id written into config.properties is the one the submission reports.
            assertTrue(config.contains("server-id=" + metrics.get("server_id").getAsString()), config);
            assertEquals(System.getProperty("os.name"), metrics.get("os_name").getAsString());
            assertEquals(Runtime.getRuntime().availableProcessors(), metrics.get("core_count").getAsInt());
            assertFalse(metrics.get("client").getAsBoolean());
        }
    }

    @Test
    void pluginErrorsTrackedUnhandledOthersNot() throws Exception {
        // Not in try-with-resources because errors are sent when the server closes, so close must
        // run before the receiver is read.
        var test = new TestServer();
        var other = new JavaPlugin() {
        };
        // An error from another plugin is expected not to be tracked.
        other.init(test.server, "Other", null);
        test.server.report(other, new IllegalStateException("other"));
        // Of these reports, only the wrapper naming this plugin and this plugin's own failure are
        // expected among the tracked errors.
        new ServerExceptionEvent(new ServerException("no plug-in", new IllegalStateException())).callEvent();
        new ServerExceptionEvent(new ServerPluginException("wrapper", null, test.plugin)).callEvent();
        test.server.report(test.plugin, new IllegalStateException("boom", new IOException("disk")));
        test.close();
        var errors = errors(test.receiver);
        assertEquals(List.of(ServerPluginException.class.getName(), "java.lang.IllegalStateException"),
                errors.stream().map(error -> error.get("type").getAsString()).toList());
        var error = errors.get(1);
        assertEquals("boom", error.get("message").getAsString());
        // Errors reported through the server count as unhandled, unlike those passed to
        // trackError.
        assertFalse(error.get("handled").getAsBoolean());
        assertFalse(error.getAsJsonArray("stack").isEmpty());
        // The cause is nested as its own object with its message.
        assertEquals("disk", error.getAsJsonObject("cause").get("message").getAsString());
    }

    @Test
    void buildRefusalsAndDisabledContext() {
        var log = new ArrayList<String>();
        var address = URI.create("http://127.0.0.1:1/");
        // A token without any service is refused, and so is a set of services without the settings
        // builder supplies.
        assertThrows(IllegalStateException.class, () -> builder(log, address).token(TOKEN).build());
        assertThrows(IllegalStateException.class, () -> services(new SimpleContext.Builder("test")).token(TOKEN).build());
        for (var token : List.of(TOKEN.toUpperCase(), TOKEN + "a"))
            assertThrows(IllegalArgumentException.class, () -> services(builder(log, address)).token(token).build());

        // With a null parent, every resource comes from this override: "not a token" for names
        // ending in /bad.token and the valid token for any other name.
        var bad = new ClassLoader(null) {
            @Override
            public InputStream getResourceAsStream(final String name) {
                return new ByteArrayInputStream((name.endsWith("/bad.token") ? "not a token" : TOKEN).getBytes());
            }
        };
        // An explicit valid token is kept even though a failing resource is configured after it.
        assertEquals(TOKEN, services(builder(log, address)).token(TOKEN).tokenResource(bad, "bad").build().getToken());
        // A bad resource, a missing resource and no token at all must each produce a disabled
        // context.
        for (var builder : List.of(builder(log, address).tokenResource(bad, "bad"),
                builder(log, address).tokenResource(getClass().getClassLoader(), "absent"), builder(log, address))) {
            log.clear();
            // A requested feature flag service is also absent once the context is disabled.
            var context = services(builder).featureFlagService(FeatureFlagService.Factory::create).build();
            assertFalse(context.isEnabled());
            assertEquals("", context.getToken());
            assertTrue(context.metrics().isEmpty() && context.errorTrackerService().isEmpty() && context.featureFlagService().isEmpty());
            // Each case logs exactly one warning.
            assertEquals(1, log.size(), log::toString);
            assertTrue(log.getFirst().startsWith("WARN No valid FastStats token provided for p, FastStats is disabled"));
        }
        // log holds only the last case's warning, which ends with the resource path pattern the
        // builder looks for.
        assertTrue(log.getFirst().endsWith("META-INF/faststats/<id>.token"));
    }

    @Test
    void submissionScheduleHooksAndConfig() {
        var log = new ArrayList<String>();
        var scheduled = new ArrayList<String>();
        var cancelled = new AtomicInteger();
        var hooks = new ArrayList<String>();
        var context = services(builder(log, URI.create("http://127.0.0.1:1/"))).token(TOKEN)
                .scheduler((task, delay, period, unit) -> {
                    scheduled.add(delay + "/" + period + " " + unit);
                    return cancelled::incrementAndGet;
                })
                .onReady(c -> hooks.add("ready")).onShutdown(c -> hooks.add("shutdown")).build();
        context.startSubmission();
        // A second start while already submitting schedules nothing more.
        context.startSubmission();
        // Two tasks: one after 5 seconds repeating every 5, one at once repeating every 30
        // minutes.
        assertEquals(List.of("5/5 SECONDS", "0/30 MINUTES"), scheduled);
        context.stopSubmission();
        // Stopping cancels both tasks.
        assertEquals(2, cancelled.get());
        assertFalse(context.isSubmitting());
        context.startSubmission();
        // Restarting schedules both again, making four in all.
        assertEquals(4, scheduled.size());
        context.ready();
        // The ready hook runs only once even when ready is called twice.
        context.ready();
        assertEquals(List.of("ready"), hooks);
        context.shutdown();
        // Shutdown cancels the two running tasks, bringing the count from 2 to 4, and runs the
        // shutdown hook.
        assertEquals(4, cancelled.get());
        assertEquals(List.of("ready", "shutdown"), hooks);

        var config = context.getConfig();
        // A config with a different server id is refused, and the old config object stays in
        // place.
        assertThrows(IllegalArgumentException.class, () -> context.updateConfig(new Config(UUID.randomUUID(), true, config.address())));
        assertSame(config, context.getConfig());
        context.updateConfig(new Config(ID, true, config.address()));
        // The same id with debug on is accepted and switches the logger factory into debug.
        assertTrue(context.getConfig().debug() && context.getLoggerFactory().isDebug());

        var failing = services(builder(log, config.address())).token(TOKEN).scheduler((task, delay, period, unit) -> {
            // Fails only the 30-minute schedule, after the 5-second one has succeeded.
            if (unit == TimeUnit.MINUTES) throw new IllegalStateException("full");
            return cancelled::incrementAndGet;
        }).build();
        assertThrows(IllegalStateException.class, failing::startSubmission);
        // The 5-second task already scheduled is cancelled, moving the count from 4 to 5, so a
        // failed start leaves nothing running.
        assertEquals(5, cancelled.get());
        assertFalse(failing.isSubmitting());
    }

    @Test
    void submissionContentTokenAndOwnThread() throws Exception {
        try (var receiver = new FastStatsReceiver(TOKEN, 0)) {
            var log = new ArrayList<String>();
            var thread = new AtomicReference<Thread>();
            var tracker = ErrorTracker.create();
            var context = builder(log, receiver.address()).token(TOKEN).metrics(Metrics.Factory::create).errorTrackerService(tracker)
                    .defaultMetrics((c, json) -> {
                        thread.set(Thread.currentThread());
                        json.addProperty("players", 3);
                    }).build();
            context.startSubmission();
            var metrics = json(receiver.await("/metrics", 1, ofSeconds(10)).getFirst());
            assertEquals(ID.toString(), metrics.get("server_id").getAsString());
            assertEquals(3, metrics.get("players").getAsInt());
            assertTrue(thread.get().isDaemon());
            // Submissions run on a daemon thread named faststats-submitter, not on the test
            // thread.
            assertEquals("faststats-submitter", thread.get().getName());

            var first = new IllegalStateException("first");
            var second = new RuntimeException("second", first);
            // Makes a cyclic cause chain: second caused by first, first caused by second.
            first.initCause(second);
            tracker.trackError(second).attributes(Attributes.create().put("world", "w").put("x", 1).put("ok", true));
            context.shutdown();
            var error = errors(receiver).getFirst();
            assertEquals("second", error.get("message").getAsString());
            // Errors passed to trackError count as handled.
            assertTrue(error.get("handled").getAsBoolean());
            assertEquals("{\"world\":\"w\",\"x\":1,\"ok\":true}", error.get("attributes").toString());
            var cause = error.getAsJsonObject("cause");
            assertEquals("java.lang.IllegalStateException", cause.get("type").getAsString());
            // The cycle is cut: first's cause, which is second again, is not serialised.
            assertFalse(cause.has("cause"));

            // The scheduler runs the task at once, so the submission finishes inside
            // startSubmission with a token other than the receiver's.
            services(builder(log, receiver.address())).token("0".repeat(32)).scheduler((task, delay, period, unit) -> {
                task.run();
                return () -> {
                };
            }).build().startSubmission();
            // The refused post adds nothing to the two bodies the receiver already kept.
            assertEquals(2, receiver.received().size());
            // The refusal is logged as a warning that includes the HTTP status.
            assertTrue(log.getLast().startsWith("WARN FastStats refused metrics for p: HTTP 401"), log::toString);
        }
    }
}
