/*
 * Starts a server with one player and one mannequin character and checks the plugin's lifecycle:
 * the command is registered, the character advances once per server tick, and its entity is no
 * longer valid after the server stops.
 */
package net.calsalix.character.plugin;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import net.calsalix.character.TestServer;

import org.bukkit.entity.EntityType;
import org.junit.jupiter.api.Test;

class CharacterPluginTest {
    @Test
    void enableRegistersTheCommandAndTicksCharactersAndDisableDespawnsThem() {
        try (var test = new TestServer()) {
            var steve = test.join("Steve", 0, 0, "characters.command");
            var bob = test.character("bob", EntityType.MANNEQUIN, steve, test.at(3, 64, 0));
            // An empty command line suggests only "character" to a player holding
            // characters.command.
            assertEquals(List.of("character"), test.server.suggest(steve, ""));
            var ticks = bob.ticks();
            test.server.tick(3);
            // Three server ticks must add exactly three to the character's own tick count.
            assertEquals(ticks + 3, bob.ticks());
            var entity = bob.getEntities().findFirst().orElseThrow();
            // Stopping the server disables the plugin, and the entity fetched beforehand must then
            // be invalid.
            test.server.stop();
            assertFalse(entity.isValid());
        }
    }
}
