package net.calsalix.character.metrics.faststats.bukkit;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;
import java.util.UUID;
import java.util.logging.Level;

import net.calsalix.character.metrics.faststats.Config;
import net.calsalix.character.metrics.faststats.SimpleContext;
import net.calsalix.character.metrics.faststats.internal.PlatformLoggerFactory;

import org.bukkit.plugin.Plugin;
import org.jetbrains.annotations.Contract;
import org.jspecify.annotations.NullMarked;

/// Builds FastStats contexts for plug-ins.
@NullMarked
public final class BukkitContext {
    /// Where submissions go unless `submission-address` in the config file says otherwise.
    private static final String DEFAULT_ADDRESS = "https://metrics.faststats.dev/";

    private BukkitContext() {
    }

    /// @return a builder holding the plug-in's logger, the server's FastStats config and the
    /// plug-in's name, which registers the error listener once the context is ready
    @Contract("_ -> new")
    public static SimpleContext.Builder builder(final Plugin plugin) {
        var logger = plugin.getLogger();
        return new SimpleContext.Builder("faststats-bukkit")
                .loggerFactory(new PlatformLoggerFactory((level, throwable, message) -> logger.log(switch (level) {
                    // Debug lines are already filtered by the debug switch; at FINE the default
                    // handlers would drop them even when it is on.
                    case DEBUG, INFO -> Level.INFO;
                    case WARN -> Level.WARNING;
                    case ERROR -> Level.SEVERE;
                }, message, throwable)))
                .config(config(plugin.getServer().getPluginsFolder().toPath().resolve("faststats/config.properties")))
                .projectName(plugin.getName())
                .onReady(context -> plugin.getServer().getPluginManager()
                        .registerEvents(new PaperEventListener(plugin, context), plugin));
    }

    /// The file is shared by every plug-in on the server, so all submit under one server id.
    private static Config config(final Path file) {
        var properties = new Properties();
        try {
            if (Files.exists(file)) try (var reader = Files.newBufferedReader(file)) {
                properties.load(reader);
            }
            var stored = (Properties) properties.clone();
            UUID serverId;
            try {
                serverId = UUID.fromString(properties.getProperty("server-id", ""));
            } catch (IllegalArgumentException e) {
                serverId = UUID.randomUUID();
            }
            properties.setProperty("server-id", serverId.toString());
            properties.putIfAbsent("debug", "false");
            properties.putIfAbsent("submission-address", DEFAULT_ADDRESS);
            // Written back only when something was missing, so a made id stays the same next start.
            if (!properties.equals(stored)) {
                Files.createDirectories(file.getParent());
                try (var writer = Files.newBufferedWriter(file)) {
                    properties.store(writer, "FastStats settings shared by the plug-ins of this server");
                }
            }
            return new Config(serverId, Boolean.parseBoolean(properties.getProperty("debug")),
                    URI.create(properties.getProperty("submission-address")));
        } catch (IOException e) {
            throw new UncheckedIOException("Failed to read or write " + file, e);
        }
    }
}
