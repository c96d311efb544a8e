/*
 * Tests that clicking a character's entity runs its actions, sends the configured success
 * notifications and turns the entity toward the clicker, and that each click fires a
 * PlayerCharacterInteractEvent whose cancellation stops the action. The test class is also the
 * event listener: the handler records click types in a shared list and applies the shared cancel
 * flag, but only after the second test registers it.
 */
package net.calsalix.character.plugin.listener;

import static net.calsalix.character.action.ClickType.*;
import static org.junit.jupiter.api.Assertions.*;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import net.calsalix.character.TestServer;
import net.calsalix.character.action.ActionType;
import net.calsalix.character.action.ClickType;
import net.calsalix.character.event.PlayerCharacterInteractEvent;
import net.kyori.adventure.title.Title;

import org.bukkit.entity.EntityType;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.junit.jupiter.api.Test;

import standin.StandInPlayer;

class CharacterListenerTest implements Listener {
    /**
     * Click types in the order the events fired; stays empty in the first test, which never
     * registers this listener.
     */
    private final List<ClickType> clicks = new ArrayList<>();
    /**
     * Copied onto every event the handler sees, so setting it before a click decides whether that
     * click is cancelled.
     */
    private boolean cancel;

    @EventHandler
    void on(final PlayerCharacterInteractEvent event) {
        clicks.add(event.getClickType());
        event.setCancelled(cancel);
    }

    @Test
    void clickRunsActionsTurnsTheEntityAndSendsSuccessNotifications() {
        try (var t = new TestServer()) {
            // Steve holds use.bob so the action's permission passes, plus the permissions needed
            // to run the notification-setting command.
            var steve = t.join("Steve", 0, 0, "use.bob", "characters.command", "characters.command.action",
                    "characters.command.action.notification", "characters.command.action.notification.set");
            // Bob stands three blocks east of Steve, so turning to face him changes the yaw the
            // last assertion checks.
            var bob = t.character("bob", EntityType.ZOMBIE, steve, t.at(3, 64, 0));
            var runs = new ArrayList<String>();
            // The action logs "player character input", so this click should give "Steve bob hi".
            var action = bob.addAction("greet", ActionType.create("log", String.class,
                    (player, character, input) -> runs.add(player.getName() + " " + character.getName() + " " + input)), "hi");
            action.setPermission("use.bob");
            action.setCooldown(Duration.ofSeconds(60));
            for (var line : List.of("sound minecraft:entity.experience_orb.pickup player 0.5 1.5",
                    "message <player> <character> <cooldown> <remaining-cooldown> <permission>",
                    "title \"Hi <player>\" \"<character>\"", "actionbar <character> waves"))
                assertEquals(1, t.server.command(steve, "/character action notification set bob greet success " + line));
            // Messages Steve already got, such as command feedback, are counted here so only those
            // sent after the click are checked.
            var before = TestServer.received(steve).size();
            var entity = bob.getEntities().findFirst().orElseThrow();
            t.server.rightClick(steve, entity);
            t.server.tick(20);

            assertEquals(List.of("Steve bob hi"), runs);
            var received = TestServer.received(steve);
            received = received.subList(before, received.size());
            assertEquals(4, received.size(), received::toString);
            assertEquals("minecraft:entity.experience_orb.pickup player 0.5 1.5", received.get(0));
            // The remaining cooldown may be read just after the click started, so both 60 and a
            // value a little below it are accepted.
            assertTrue(received.get(1).matches("Steve bob 60 (60|59\\.9\\d*) use\\.bob"), received.get(1));
            assertEquals("Hi Steve / bob", received.get(2));
            // The title is the third notification after the click and was set without times.
            assertNull(((Title) StandInPlayer.of(steve).received().get(before + 2).value()).times());
            assertEquals("bob waves", received.get(3));
            // The player stands to the west (yaw 90) of the zombie, which faced south.
            assertEquals(90, entity.getLocation().getYaw(), 1);
        }
    }

    @Test
    void sneakingMakesShiftClicksAndCancellingStopsAll() {
        try (var t = new TestServer()) {
            t.server.getPluginManager().registerEvents(this, t.plugin);
            var steve = t.join("Steve", 0, 0);
            var bob = t.character("bob", EntityType.ZOMBIE, steve, t.at(3, 64, 0));
            // An array so the lambda can change the count.
            var runs = new int[1];
            bob.addAction("count", ActionType.create("count", Integer.class, (player, character, input) -> runs[0]++), 0);
            var entity = bob.getEntities().findFirst().orElseThrow();
            // The first click is cancelled: the action must not run and the entity keeps yaw 0.
            cancel = true;
            t.server.rightClick(steve, entity);
            t.server.tick(20);
            assertEquals(0, runs[0]);
            assertEquals(0, entity.getLocation().getYaw());

            cancel = false;
            // Unsneaking gives RIGHT then LEFT, sneaking gives SHIFT_RIGHT then SHIFT_LEFT; with
            // the cancelled RIGHT first, five events are expected.
            for (var sneaking : List.of(false, true)) {
                steve.setSneaking(sneaking);
                t.server.rightClick(steve, entity);
                t.server.hit(steve, entity);
                t.server.tick(20);
            }
            assertEquals(List.of(RIGHT, RIGHT, LEFT, SHIFT_RIGHT, SHIFT_LEFT), clicks);
            // All four uncancelled clicks, left and right, run the action.
            assertEquals(4, runs[0]);
        }
    }
}
