package net.calsalix.character.metrics.faststats.bukkit;

import com.destroystokyo.paper.event.server.ServerExceptionEvent;
import com.destroystokyo.paper.exception.ServerPluginException;

import net.calsalix.character.metrics.faststats.FastStatsContext;

import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.plugin.Plugin;

/// Listens for server exception events and tracks errors
/// originating from the associated plugin.
///
/// If a server exception event occurs, this listener
/// checks if the exception is a [ServerPluginException]
/// and whether it originates from the plugin.
/// If so, it tracks the error using the provided [FastStatsContext] error tracker service.
///
/// If the exception is not a plugin exception, it will be ignored. This ensures
/// that only errors related to the associated plugin are tracked
record PaperEventListener(Plugin plugin, FastStatsContext context) implements Listener {
    /**
     * MONITOR priority runs this after other handlers. The handler only reads the event and never
     * changes it.
     */
    @SuppressWarnings("UnstableApiUsage")
    @EventHandler(priority = EventPriority.MONITOR)
    public void onServerException(ServerExceptionEvent event) {
        // Server exceptions that are not attributed to a plugin are skipped.
        if (!(event.getException() instanceof ServerPluginException exception))
            return;
        // Only exceptions blamed on this plugin are tracked. Other plugins' failures are ignored.
        if (!exception.getResponsiblePlugin().equals(plugin)) return;
        // When the wrapper has a cause, that cause is tracked. Otherwise the wrapper itself is
        // tracked.
        var throwable = exception.getCause() != null ? exception.getCause() : exception;
        // The error is marked unhandled because it reached the server. Nothing is tracked when no
        // error tracker service is present.
        context.errorTrackerService().ifPresent(service ->
                service.globalErrorTracker().trackError(throwable).handled(false));
    }
}
