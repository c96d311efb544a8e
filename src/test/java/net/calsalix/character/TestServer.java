/*
 * Test fixture that boots a server with the Characters plugin enabled and its FastStats
 * submissions aimed at a local receiver. The constructor reads the token resource, creates the
 * receiver with it, and writes the FastStats config into a fresh temporary server directory before
 * the server starts, so the plugin finds that address when it enables. It then looks up the plugin
 * instance. Helpers place players and characters in the server's world and read back the text
 * players received. Closing stops the server before the receiver, so submissions sent during
 * shutdown can still arrive.
 */
package net.calsalix.character;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.List;

import net.calsalix.character.plugin.CharacterPlugin;
import net.calsalix.character.plugin.character.PaperCharacter;

import org.bukkit.Location;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;

import standin.FastStatsReceiver;
import standin.StandInPlayer;
import standin.StandInServer;

/**
 * The stand-in server with the plug-in enabled, its FastStats setting pointed at a local receiver
 * that accepts the test token resource.
 */
public final class TestServer implements AutoCloseable {
    public final FastStatsReceiver receiver;
    public final StandInServer server;
    public final CharacterPlugin plugin;

    public TestServer() {
        try {
            var directory = Files.createTempDirectory("characters");
            // The bytes are decoded with the platform charset and stripped, so a trailing newline
            // in the resource does not end up in the token.
            var token = new String(TestServer.class.getResourceAsStream("/META-INF/faststats/characters.token").readAllBytes()).strip();
            receiver = new FastStatsReceiver(token, 0);
            var config = Files.createDirectories(directory.resolve("plugins/faststats")).resolve("config.properties");
            // The address is read from the receiver after it has been created, so the config
            // always points at this test's receiver.
            Files.writeString(config, "submission-address=" + receiver.address() + "\n");
            server = new StandInServer(directory);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        server.start();
        // The cast relies on the plugin named "Characters" being this project's CharacterPlugin.
        plugin = (CharacterPlugin) server.plugin("Characters");
    }

    public Location at(final double x, final double y, final double z) {
        return new Location(server.world(), x, y, z);
    }

    public Player join(final String name, final double x, final double z, final String... permissions) {
        return server.join(name, at(x, 64, z), permissions);
    }

    /** A character the viewer sees, spawned at home. */
    public PaperCharacter character(final String name, final EntityType type, final Player viewer, final Location home) {
        // The cast gives access to viewer and spawn methods that the Character interface used
        // elsewhere does not expose.
        var character = (PaperCharacter) plugin.characterProvider().createCharacter(name, type);
        character.addViewer(viewer.getUniqueId());
        // The viewer is added before spawning, so the spawn creates that viewer's entity straight
        // away.
        character.spawn(home);
        return character;
    }

    /** The plain text of what the player received, in order. */
    public static List<String> received(final Player player) {
        return StandInPlayer.of(player).received().stream().map(StandInPlayer.Received::text).toList();
    }

    @Override
    public void close() {
        // The server goes first so the plugin's shutdown submissions reach a receiver that is
        // still open.
        server.stop();
        receiver.close();
    }
}
