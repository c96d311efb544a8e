/*
 * Builds a FastStats context whose Builder resolves a token, either given directly or read from a
 * classloader resource, and reads SDK version data from a bundled properties file. The metrics,
 * error-tracking and feature-flag services are created only when a token was resolved and the
 * builder configured them. The lifecycle is ready() running the ready hooks, then
 * startSubmission() starting the services, whose periodic work goes through scheduleAtFixedRate
 * and is recorded as cancellations. stopSubmission() and shutdown() run those cancellations, and
 * shutdown() also closes the services, the lazily created executor and the shutdown hooks. The
 * config is replaced atomically through a volatile field, while the submission state and the
 * executor are guarded by this object's monitor.
 */
package net.calsalix.character.metrics.faststats;

import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.function.BiConsumer;
import java.util.function.Consumer;
import java.util.function.Function;

import net.calsalix.character.metrics.faststats.internal.Logger;
import net.calsalix.character.metrics.faststats.internal.LoggerFactory;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.Async;
import org.jetbrains.annotations.Contract;
import org.jspecify.annotations.Nullable;

/**
 * Instances come only from Builder.build, because the constructor is private; the builder is read
 * once, so changing it after build does not affect the context.
 */
public final class SimpleContext implements FastStatsContext {
    /**
     * readToken and the disabled warning both add a project id and ".token" to this prefix; for
     * example, id "abc" gives "META-INF/faststats/abc.token".
     */
    public static final String TOKEN_RESOURCE_DIRECTORY = "META-INF/faststats/";

    /**
     * Holds the empty string when no token was resolved, so getToken never returns null.
     */
    @Token
    private final String token;
    /**
     * True only when a non-null token reached the constructor; it gates service creation and
     * startSubmission.
     */
    private final boolean enabled;

    /**
     * Volatile because updateConfig can swap it without locking while getConfig reads it from
     * other threads.
     */
    private volatile Config config;

    private final SdkInfo sdkInfo;
    private final String projectName;
    private final boolean clientApplication;
    private final LoggerFactory loggerFactory;
    private final Logger logger;
    /**
     * When null, scheduleAtFixedRate falls back to a private single-thread executor instead.
     */
    private final SimpleContext.@Nullable Scheduler scheduler;
    /**
     * Each entry cancels one scheduled task; scheduleAtFixedRate adds entries and
     * cancelScheduledTasks drains them.
     */
    private final Set<Runnable> cancellations = new CopyOnWriteArraySet<>();
    /**
     * Created on the first scheduleAtFixedRate without a scheduler and reset to null by shutdown,
     * so scheduling after a shutdown creates a fresh executor; guarded by synchronized (this).
     */
    private @Nullable ScheduledExecutorService executor;
    /**
     * Called last by appendPlatformData; any exception it throws is logged and tracked, never
     * rethrown.
     */
    private final @Nullable BiConsumer<SimpleContext, JsonObject> defaultMetrics;
    /**
     * Immutable copies made in the constructor, so hooks added to the builder later are not seen
     * by this context.
     */
    private final List<Consumer<FastStatsContext>> readyHooks;
    private final List<Consumer<FastStatsContext>> shutdownHooks;
    /**
     * Becomes true only after every ready hook succeeds; shutdown resets it.
     */
    private volatile boolean ready = false;
    /**
     * Written only inside the synchronized start and stop methods; volatile so isSubmitting can
     * read it without the lock.
     */
    private volatile boolean submitting = false;

    /**
     * Each service field is null when the context is disabled or the builder did not configure
     * that service.
     */
    private final @Nullable SimpleMetrics metrics;
    private final @Nullable SimpleFeatureFlagService featureFlagService;
    private final @Nullable SimpleErrorTrackerService errorTrackerService;

    /**
     * The service factories receive this context before the constructor finishes; every field
     * above them is already assigned at that point, but the three service fields are not.
     */
    private SimpleContext(
            final SimpleContext.Builder builder,
            @Token final @Nullable String token
    ) {
        // A missing required property aborts construction; for example, no config gives "Missing
        // required context property: config".
        this.loggerFactory = require(builder.loggerFactory, "loggerFactory");
        this.config = require(builder.config, "config");
        this.projectName = require(builder.projectName, "projectName");

        // The debug flag comes from the initial config; updateConfig applies it again whenever the
        // config is replaced.
        this.loggerFactory.setDebug(config.debug());
        this.logger = loggerFactory.getLogger(SimpleContext.class);
        // Throws if the bundled properties file or its version entry is missing, so no context is
        // created in that case.
        this.sdkInfo = constructSdkInfo(builder.sdkName);

        // A null token is stored as "" and also turns enabled off.
        this.token = token != null ? token : "";
        this.enabled = token != null;

        this.clientApplication = builder.clientApplication;
        this.scheduler = builder.scheduler;
        this.defaultMetrics = builder.defaultMetrics;
        this.readyHooks = List.copyOf(builder.readyHooks);
        this.shutdownHooks = List.copyOf(builder.shutdownHooks);

        // The hint names the expected resource, for example "META-INF/faststats/abc.token" for
        // tokenId "abc", or the literal "<id>" placeholder when tokenResource was not used.
        if (!enabled) {
            logger.warn(
                    "No valid FastStats token provided for %s, FastStats is disabled. " +
                            "Pass a token to the factory or inject it at build time into %s",
                    projectName,
                    TOKEN_RESOURCE_DIRECTORY + (builder.tokenId != null
                            ? builder.tokenId
                            : "<id>") + ".token"
            );
        }

        // The cast requires the builder's function to return the object made through the supplied
        // SimpleMetrics.Factory; any other Metrics implementation fails here with
        // ClassCastException.
        this.metrics = !enabled || builder.metrics == null
                ? null
                : (SimpleMetrics) builder.metrics.apply(new SimpleMetrics.Factory(this));
        // The error tracker is wrapped directly; there is no factory function for it.
        this.errorTrackerService = enabled && builder.errorTracker != null
                ? new SimpleErrorTrackerService(this, builder.errorTracker)
                : null;
        // The same cast rule as for metrics applies: the result must be a
        // SimpleFeatureFlagService.
        this.featureFlagService = !enabled || builder.featureFlagService == null ? null :
                (SimpleFeatureFlagService) builder.featureFlagService.apply(new SimpleFeatureFlagService.Factory(this));

        // Reports which of the three services were created, using "yes" or "no" for each non-null
        // field.
        if (enabled) logger.info(
                "Created FastStats context for %s using %s (metrics=%s, error-tracking=%s, feature-flags=%s)",
                projectName, sdkInfo.getUserAgent(),
                metrics != null ? "yes" : "no",
                errorTrackerService != null ? "yes" : "no",
                featureFlagService != null ? "yes" : "no"
        );
    }

    /**
     * Returns the value unchanged when it is non-null; otherwise the message names the builder
     * property that was never set.
     */
    private static <T> T require(
            final @Nullable T value, final String name
    ) throws IllegalStateException {
        if (value != null) return value;
        else throw new IllegalStateException("Missing required context property: " + name);
    }

    @Contract(pure = true)
    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Class.getResourceAsStream with a leading slash resolves from the classpath root. A missing
     * file or a missing version gives IllegalStateException, and a read failure gives
     * UncheckedIOException.
     */
    private static SdkInfo constructSdkInfo(
            final String name
    ) throws UncheckedIOException, IllegalStateException, IllegalArgumentException {
        try (final var stream = SimpleContext.class.getResourceAsStream("/META-INF/faststats.properties")) {
            if (stream == null) throw new IllegalStateException(
                    "Resource '/META-INF/faststats.properties' not found"
            );
            final var properties = new Properties();
            properties.load(stream);
            final var version = properties.getProperty(
                    "version", null
            );
            if (version == null) throw new IllegalStateException(
                    "Missing 'version' in faststats.properties"
            );
            // build-id is optional, and null is passed on when it is absent.
            final var buildId = properties.getProperty(
                    "build-id", null
            );
            return new SimpleSdkInfo(name, version, buildId);
        } catch (IOException e) {
            throw new UncheckedIOException(
                    "Failed to read faststats.properties from META-INF",
                    e
            );
        }
    }

    /// @return `true` if this context belongs to a client application
    boolean isClientApplication() {
        return clientApplication;
    }

    /// @return The logger factory for this context
    @ApiStatus.Internal
    public LoggerFactory getLoggerFactory() {
        return loggerFactory;
    }

    /// @return The project name for this context
    @ApiStatus.Internal
    public String getProjectName() {
        return projectName;
    }

    @Override
    @Contract(pure = true)
    public Config getConfig() {
        return config;
    }

    @Override
    @Contract(pure = true)
    public @Token String getToken() {
        return token;
    }

    @Override
    @Contract(pure = true)
    public Optional<Metrics> metrics() {
        return Optional.ofNullable(metrics);
    }

    @Override
    @Contract(pure = true)
    public Optional<FeatureFlagService> featureFlagService() {
        return Optional.ofNullable(featureFlagService);
    }

    @Override
    @Contract(pure = true)
    public Optional<ErrorTrackerService> errorTrackerService() {
        return Optional.ofNullable(errorTrackerService);
    }

    /// @return `true` if submission has been started
    boolean isSubmitting() {
        return submitting;
    }

    /// Starts submitting metrics and error tracking data.
    ///
    /// No-op if submitting has already been started.
    ///
    /// @apiNote This method is thread-safe.
    @ApiStatus.Internal
    public synchronized void startSubmission() {
        // A disabled context never starts, and a second call while already submitting returns at
        // once.
        if (!enabled || submitting) return;
        try {
            // Error submission starts before metrics, and submitting is set only after both
            // succeed, so a failed start leaves it false and a later call tries again.
            if (errorTrackerService != null) errorTrackerService.startErrorSubmission();
            if (metrics != null) metrics.startSubmitting();
            submitting = true;
        } catch (Throwable throwable) {
            // Cancels whatever tasks are recorded at this point, including ones scheduled before
            // the failure, so none keep running after a failed start.
            cancelScheduledTasks();
            // Rethrowing a Throwable compiles because the catch parameter is effectively final and
            // the try block throws only unchecked exceptions.
            throw throwable; // rethrow
        }
    }

    /// Stops submitting metrics and error tracking data.
    ///
    /// No-op if submitting has already been stopped.
    ///
    /// @apiNote This method is thread-safe.
    @ApiStatus.Internal
    public synchronized void stopSubmission() {
        if (!submitting) return;
        // The flag is cleared before cancelling, under the same monitor as startSubmission, so a
        // concurrent start cannot interleave.
        submitting = false;
        cancelScheduledTasks();
    }

    /**
     * One failing cancellation is logged and the rest still run. Each is removed once it has run,
     * so the next startSubmission does not run it again. CopyOnWriteArraySet lets
     * scheduleAtFixedRate add entries while this loop iterates over a snapshot; those stay in the
     * set for the next cancellation.
     */
    private void cancelScheduledTasks() {
        cancellations.forEach(cancellation -> {
            try {
                cancellation.run();
            } catch (Throwable e) {
                logger.error("Failed to cancel scheduled task", e);
            }
            cancellations.remove(cancellation);
        });
    }

    /// Updates runtime configuration.
    ///
    /// Note: Some settings (like token or server ID) are final and cannot be updated.
    ///
    /// @param config the new configuration
    @ApiStatus.Internal
    @Contract(mutates = "this")
    public void updateConfig(
            final Config config
    ) throws IllegalArgumentException {
        // Only a config with the same serverId is accepted; otherwise the exception is thrown and
        // the old config stays in place.
        if (!config.serverId().equals(this.config.serverId()))
            throw new IllegalArgumentException(
                    "The server id of a context cannot change"
            );
        this.config = config;
        // The new config's debug flag is pushed to the logger factory, so log verbosity follows
        // runtime updates.
        this.loggerFactory.setDebug(config.debug());
    }

    /**
     * Read once when the class loads and shared by every context.
     */
    private static final String
            javaVendor = System.getProperty("java.vendor"),
            javaVersion = System.getProperty("java.version"),
            osArch = System.getProperty("os.arch"),
            osName = System.getProperty("os.name"),
            osVersion = System.getProperty("os.version");
    /**
     * Sampled once at class load, so later changes to the processor count are not reported.
     */
    private static final int coreCount = Runtime.getRuntime().availableProcessors();

    /// Appends standard platform metadata to a JSON object.
    ///
    /// @param metrics the JSON object to append data to
    void appendPlatformData(final JsonObject metrics) {
        // The fixed platform keys are written first and the default metrics last; a property added
        // later under the same name replaces the earlier one, so the callback can override these
        // values.
        metrics.addProperty(
                "client", clientApplication
        );
        metrics.addProperty(
                "core_count", coreCount
        );
        metrics.addProperty(
                "java_vendor", javaVendor
        );
        metrics.addProperty(
                "java_version", javaVersion
        );
        metrics.addProperty(
                "os_arch", osArch
        );
        metrics.addProperty(
                "os_name", osName
        );
        metrics.addProperty(
                "os_version", osVersion
        );
        appendDefaultMetrics(metrics);
    }

    /**
     * Failures in the callback are logged and passed to the global error tracker when error
     * tracking exists; they never propagate, so the platform data already written stays in the
     * object.
     */
    private void appendDefaultMetrics(final JsonObject metrics) {
        try {
            if (defaultMetrics != null) defaultMetrics.accept(this, metrics);
        } catch (Throwable e) {
            logger.error("Failed to append default metric data", e);
            errorTrackerService().ifPresent(service ->
                    service.globalErrorTracker().trackError(e)
            );
        }
    }

    /// Makes the context as ready
    @Override
    public void ready() {
        // Hooks run in the order they were added. The first failing hook stops the rest and leaves
        // ready false, so a later call runs every hook again from the start, including those that
        // already succeeded.
        if (!ready) {
            for (final var hook : readyHooks) {
                try {
                    hook.accept(this);
                } catch (Throwable e) {
                    logger.print(
                            Logger.LogLevel.ERROR, e,
                            "Failed to make the FastStats context for %s ready: %s"
                                    .formatted(projectName, e.getMessage())
                    );
                    return;
                }
            }
            // Reached only when no hook threw; a second call after this only logs a warning.
            ready = true;
        } else
            logger.warn("FastStats context for %s was made ready twice; ignoring.", projectName);
    }

    /**
     * With a custom scheduler, the Runnable it returns becomes the cancellation. Without one,
     * every task shares one executor thread and so runs one after another.
     */
    @Async.Schedule
    void scheduleAtFixedRate(
            final Runnable task,
            final long initialDelay,
            final long period,
            final TimeUnit unit
    ) {
        if (scheduler != null) {
            cancellations.add(scheduler.scheduleAtFixedRate(
                    task, initialDelay, period, unit
            ));
        } else synchronized (this) {
            if (executor == null) {
                // Daemon thread so pending submissions never keep the JVM from exiting.
                executor = Executors.newSingleThreadScheduledExecutor(runnable -> {
                    final var thread = new Thread(
                            runnable,
                            "faststats-submitter"
                    );
                    thread.setDaemon(true);
                    return thread;
                });
            }

            final var future = executor.scheduleAtFixedRate(
                    task, initialDelay, period, unit
            );
            // cancel(true) also interrupts the task if it is running at that moment.
            cancellations.add(() -> future.cancel(true));
        }
    }

    /**
     * Services shut down first, then stopSubmission cancels recorded tasks, then the executor
     * stops. Shutdown hooks run last, and each failure is logged so the remaining hooks still run.
     */
    @Override
    public void shutdown() {
        if (errorTrackerService != null) errorTrackerService.shutdown();
        if (featureFlagService != null) featureFlagService.shutdown();
        if (metrics != null) metrics.shutdown();

        stopSubmission();
        ready = false;
        synchronized (this) {
            if (executor != null) executor.shutdown();
            // Cleared so a later scheduleAtFixedRate builds a new executor instead of using a
            // shut-down one.
            executor = null;
        }
        for (final var hook : shutdownHooks) {
            try {
                hook.accept(this);
            } catch (Throwable throwable) {
                logger.error("Failed to run shutdown hook", throwable);
            }
        }
    }

    @Override
    @Contract(pure = true)
    public SdkInfo getSdkInfo() {
        return sdkInfo;
    }

    ///  Scheduler interface for task cancellation.
    @FunctionalInterface
    public interface Scheduler {
        /**
         * Must return a Runnable that cancels the scheduled task; the context runs it once when
         * submission stops or fails to start.
         */
        Runnable scheduleAtFixedRate(
                Runnable task,
                long initialDelay,
                long period,
                TimeUnit unit
        );
    }

    /// Reads the token for the given project identifier from the classloader.
    ///
    /// Tokens are expected in resources named `META-INF/faststats/{projectId}.token`
    ///
    /// @param loader     the classloader to read from
    /// @param projectId  the project identifier
    /// @return the token if it exists and validates, null otherwise
    @Contract(mutates = "io")
    public static @Nullable String readToken(
            final ClassLoader loader,
            final String projectId
    ) {
        // ClassLoader resource names have no leading slash; for example, projectId "abc" looks up
        // "META-INF/faststats/abc.token".
        final var resourcePath = TOKEN_RESOURCE_DIRECTORY + projectId + ".token";
        try (final var stream = loader.getResourceAsStream(resourcePath)) {
            if (stream == null) return null;
            // strip removes surrounding whitespace such as a trailing newline, and matches
            // requires the whole string to be exactly 32 lowercase letters or digits.
            final var token = new String(
                    stream.readAllBytes(), StandardCharsets.UTF_8
            ).strip();
            return token.matches(Token.PATTERN)
                    ? token
                    : null;
        } catch (IOException e) {
            // A read failure is treated like a missing or invalid token, so the context is built
            // disabled.
            return null;
        }
    }

    /**
     * Collects settings with fluent setters; build validates them, resolves the token and then
     * runs the build hooks. Sealed, so ConsentBuilder is its only subclass.
     */
    public static sealed class Builder implements FastStatsContext.Builder
            permits SimpleContext.ConsentBuilder {

        /**
         * Passed to SdkInfo as the SDK name reported with the user agent.
         */
        private final String sdkName;
        private @Nullable LoggerFactory loggerFactory;
        private @Nullable Config config;
        private @Nullable String projectName;
        private @Nullable @Token String token;
        private @Nullable ClassLoader tokenLoader;
        private @Nullable String tokenId;
        private @Nullable Scheduler scheduler;
        private @Nullable BiConsumer<SimpleContext, JsonObject> defaultMetrics;
        private boolean clientApplication = false;
        private final List<Consumer<FastStatsContext>> readyHooks = new ArrayList<>(1);
        private final List<Consumer<FastStatsContext>> shutdownHooks = new ArrayList<>(1);
        /**
         * Each entry already captures this builder and runs once the context is constructed.
         */
        private final List<Consumer<SimpleContext>> buildHooks = new ArrayList<>(1);
        private @Nullable Function<Metrics.Factory, Metrics> metrics;
        private @Nullable Function<FeatureFlagService.Factory, FeatureFlagService> featureFlagService;
        private @Nullable ErrorTracker errorTracker;

        public Builder(
                final String sdkName
        ) {
            this.sdkName = sdkName;
        }

        @Contract(value = "_ -> this", mutates = "this")
        public SimpleContext.Builder loggerFactory(
                LoggerFactory loggerFactory
        ) {
            this.loggerFactory = loggerFactory;
            return this;
        }

        @Contract(value = "_ -> this", mutates = "this")
        public SimpleContext.Builder config(
                Config config
        ) {
            this.config = config;
            return this;
        }

        @Contract(value = "_ -> this", mutates = "this")
        public SimpleContext.Builder projectName(String projectName) {
            this.projectName = projectName;
            return this;
        }

        @Override
        @Contract(value = "_ -> this", mutates = "this")
        public SimpleContext.Builder token(
                @Token final @Nullable String token
        ) {
            // An explicit token takes precedence over tokenResource in build.
            this.token = token;
            return this;
        }

        /// Sets the classloader and project identifier the token is read from on build.
        ///
        /// Tokens are expected in resources named `META-INF/faststats/{projectId}.token`
        ///
        /// @param projectId  the project identifier
        /// @return this builder
        @Contract(value = "_, _ -> this", mutates = "this")
        public SimpleContext.Builder tokenResource(
                final ClassLoader loader,
                final String projectId
        ) {
            this.tokenLoader = loader;
            // Also used in the disabled warning to name the expected resource path.
            this.tokenId = projectId;
            return this;
        }

        @Contract(value = "_ -> this", mutates = "this")
        public SimpleContext.Builder scheduler(
                Scheduler scheduler
        ) {
            this.scheduler = scheduler;
            return this;
        }

        @Contract(value = "_ -> this", mutates = "this")
        public SimpleContext.Builder defaultMetrics(
                final BiConsumer<SimpleContext, JsonObject> defaultMetrics
        ) {
            this.defaultMetrics = defaultMetrics;
            return this;
        }

        @Contract(value = "_ -> this", mutates = "this")
        public SimpleContext.Builder clientApplication(
                final boolean clientApplication
        ) {
            this.clientApplication = clientApplication;
            return this;
        }

        @Contract(value = "_ -> this", mutates = "this")
        public SimpleContext.Builder onBuild(
                final BiConsumer<SimpleContext, SimpleContext.Builder> hook
        ) {
            // The wrapper captures this builder, so the hook receives both the new context and the
            // builder that made it.
            this.buildHooks.add(context -> hook.accept(context, this));
            return this;
        }

        @Override
        @Contract(value = "_ -> this", mutates = "this")
        public SimpleContext.Builder onReady(
                final Consumer<FastStatsContext> hook
        ) {
            this.readyHooks.add(hook);
            return this;
        }

        @Override
        @Contract(value = "_ -> this", mutates = "this")
        public SimpleContext.Builder onShutdown(
                final Consumer<FastStatsContext> hook
        ) {
            this.shutdownHooks.add(hook);
            return this;
        }

        @Override
        @Contract(value = "_ -> this", mutates = "this")
        public SimpleContext.Builder errorTrackerService(
                final ErrorTracker errorTracker
        ) {
            this.errorTracker = errorTracker;
            return this;
        }

        @Override
        @Contract(value = "_ -> this", mutates = "this")
        public SimpleContext.Builder metrics(
                final Function<Metrics.Factory, Metrics> metrics
        ) {
            this.metrics = metrics;
            return this;
        }

        @Override
        @Contract(value = "_ -> this", mutates = "this")
        public SimpleContext.Builder featureFlagService(
                final Function<FeatureFlagService.Factory, FeatureFlagService> featureFlagService
        ) {
            this.featureFlagService = featureFlagService;
            return this;
        }

        @Override
        @Contract(value = " -> new", mutates = "io")
        public SimpleContext build(
        ) throws IllegalArgumentException, IllegalStateException, UncheckedIOException {
            // At least one service must be configured, even when no token will be found.
            if (metrics == null && errorTracker == null && featureFlagService == null)
                throw new IllegalStateException(
                        "Context created without any service attached, was this intentional?"
                );

            // An explicit token that does not match the pattern fails the build, whereas a
            // resource token that does not match only yields null and a disabled context.
            if (token != null && !token.matches(Token.PATTERN))
                throw new IllegalArgumentException(
                        "Invalid token, must match '" + Token.PATTERN + "'"
                );

            // Resolution order is the explicit token, then the resource when both loader and id
            // are set, then null.
            final String resolvedToken = this.token != null ? this.token
                    : tokenLoader != null && tokenId != null ? readToken(tokenLoader, tokenId)
                    : null;

            final var context = new SimpleContext(this, resolvedToken);
            // Hooks run in order after construction; an exception from one propagates out of build
            // and the context is not returned.
            buildHooks.forEach(hook -> hook.accept(context));
            return context;
        }
    }

    /**
     * Adds only the consent flag; each override narrows the return type so chained calls keep the
     * ConsentBuilder type.
     */
    public static final class ConsentBuilder extends SimpleContext.Builder implements FastStatsContext.ConsentBuilder {
        /**
         * Starts false and can only be turned on through requireConsent.
         */
        private volatile boolean requireConsent = false;

        public ConsentBuilder(
                final String sdkName
        ) {
            super(sdkName);
        }

        @Override
        @Contract(value = " -> this", mutates = "this")
        public SimpleContext.ConsentBuilder requireConsent() {
            this.requireConsent = true;
            return this;
        }

        @Override
        @Contract(pure = true)
        public boolean isConsentRequired() {
            return requireConsent;
        }

        @Override
        public SimpleContext.ConsentBuilder loggerFactory(LoggerFactory loggerFactory) {
            // The cast always succeeds because the parent setter returns this, and the same holds
            // for every override below.
            return (SimpleContext.ConsentBuilder) super.loggerFactory(
                    loggerFactory
            );
        }

        @Override
        public SimpleContext.ConsentBuilder config(Config config) {
            return (SimpleContext.ConsentBuilder) super.config(
                    config
            );
        }

        @Override
        public SimpleContext.ConsentBuilder projectName(String projectName) {
            return (SimpleContext.ConsentBuilder) super.projectName(
                    projectName
            );
        }

        @Override
        public SimpleContext.ConsentBuilder token(@Token final @Nullable String token) {
            return (SimpleContext.ConsentBuilder) super.token(
                    token
            );
        }

        @Override
        public SimpleContext.ConsentBuilder tokenResource(ClassLoader loader, String id) {
            return (SimpleContext.ConsentBuilder) super.tokenResource(
                    loader, id
            );
        }

        @Override
        public SimpleContext.ConsentBuilder scheduler(Scheduler scheduler) {
            return (SimpleContext.ConsentBuilder) super.scheduler(
                    scheduler
            );
        }

        @Override
        public SimpleContext.ConsentBuilder defaultMetrics(BiConsumer<SimpleContext, JsonObject> defaultMetrics) {
            return (SimpleContext.ConsentBuilder) super.defaultMetrics(
                    defaultMetrics
            );
        }

        @Override
        public SimpleContext.ConsentBuilder clientApplication(boolean clientApplication) {
            return (SimpleContext.ConsentBuilder) super.clientApplication(
                    clientApplication
            );
        }

        @Override
        public SimpleContext.ConsentBuilder onBuild(BiConsumer<SimpleContext, SimpleContext.Builder> hook) {
            return (SimpleContext.ConsentBuilder) super.onBuild(
                    hook
            );
        }

        @Override
        public SimpleContext.ConsentBuilder onReady(Consumer<FastStatsContext> hook) {
            return (SimpleContext.ConsentBuilder) super.onReady(
                    hook
            );
        }

        @Override
        public SimpleContext.ConsentBuilder onShutdown(Consumer<FastStatsContext> hook) {
            return (SimpleContext.ConsentBuilder) super.onShutdown(
                    hook
            );
        }

        @Override
        public SimpleContext.ConsentBuilder errorTrackerService(ErrorTracker errorTracker) {
            return (SimpleContext.ConsentBuilder) super.errorTrackerService(
                    errorTracker
            );
        }

        @Override
        public SimpleContext.ConsentBuilder metrics(Function<Metrics.Factory, Metrics> metrics) {
            return (SimpleContext.ConsentBuilder) super.metrics(
                    metrics
            );
        }

        @Override
        public SimpleContext.ConsentBuilder featureFlagService(Function<FeatureFlagService.Factory, FeatureFlagService> featureFlagService) {
            return (SimpleContext.ConsentBuilder) super.featureFlagService(
                    featureFlagService
            );
        }
    }
}
