/*
 * Runs a counting action on a zombie character through a permission check and a one-second
 * cooldown, with notifications configured through the /character action notification set command.
 * It checks which invocations go through, the order and text of the messages Steve receives, the
 * shrinking remaining-cooldown value, and the tick-to-duration conversion of the title times.
 */
package net.calsalix.character.plugin.action;

import static org.junit.jupiter.api.Assertions.*;

import java.time.Duration;
import java.util.List;

import net.calsalix.character.TestServer;
import net.calsalix.character.action.ActionType;
import net.kyori.adventure.title.Title;

import org.bukkit.entity.EntityType;
import org.junit.jupiter.api.Test;

import standin.StandInPlayer;

class PaperClickActionTest {
    @Test
    void permissionAndCooldownHoldTheActionBack() throws InterruptedException {
        try (var t = new TestServer()) {
            // Steve holds the action's permission and everything needed to run the notification
            // set subcommand.
            var steve = t.join("Steve", 0, 0, "use.bob", "characters.command", "characters.command.action",
                    "characters.command.action.notification", "characters.command.action.notification.set");
            // Alex has no permissions, so his invocation must be refused with the no_permission
            // notification.
            var alex = t.join("Alex", 0, 2);
            var bob = t.character("bob", EntityType.ZOMBIE, steve, t.at(3, 64, 0));
            var runs = new int[1];
            // The one-element array lets the lambda increment a counter that the test reads
            // afterwards.
            var action = bob.addAction("count", ActionType.create("count", Integer.class, (player, character, input) -> runs[0]++), 0);
            action.setPermission("use.bob");
            action.setCooldown(Duration.ofSeconds(1));
            for (var line : List.of("no_permission message no <permission>", "success message ok",
                    "cooldown message <remaining-cooldown> of <cooldown>", "cooldown title \"<character>\" \"\" 20 40 10"))
                t.server.command(steve, "/character action notification set bob count " + line);
            // Messages received before this point come from the set commands, so later indexes are
            // counted from here.
            var before = TestServer.received(steve).size();

            // The <permission> tag in the no_permission message is replaced by use.bob.
            assertFalse(action.invoke(alex, bob));
            assertEquals(List.of("no use.bob"), TestServer.received(alex));
            assertTrue(action.invoke(steve, bob));
            // An immediate second call falls inside the one-second cooldown, and a call 100 ms
            // later still does.
            assertFalse(action.invoke(steve, bob));
            Thread.sleep(100);
            assertFalse(action.invoke(steve, bob));
            Thread.sleep(1000);
            // About 1.1 s have passed since the first success, which is past the cooldown, so the
            // action runs again; runs therefore ends at 2.
            assertTrue(action.invoke(steve, bob));

            assertEquals(2, runs[0]);
            var received = TestServer.received(steve);
            // Each refused call adds two entries, the cooldown message and then the title, whose
            // text reads "bob / " (title, separator, empty subtitle). That gives the order ok,
            // message, title, message, title, ok.
            assertEquals(List.of("ok", "bob / ", "bob / ", "ok"), List.of(received.get(before), received.get(before + 2), received.get(before + 4), received.get(before + 5)));
            var first = remaining(received.get(before + 1));
            var second = remaining(received.get(before + 3));
            // The second refusal came about 100 ms after the first, so its remaining time is
            // smaller, and both lie in (0, 1] seconds.
            assertTrue(0 < second && second < first && first <= 1, first + " " + second);
            var title = (Title) StandInPlayer.of(steve).received().get(before + 2).value();
            assertEquals(Title.Times.times(Duration.ofSeconds(1), Duration.ofSeconds(2), Duration.ofMillis(500)), title.times());
        }
    }

    /**
     * Reads the number before " of 1" in a rendered "<remaining-cooldown> of <cooldown>" message,
     * where the one-second cooldown renders as "1".
     */
    private static double remaining(final String message) {
        assertTrue(message.endsWith(" of 1"), message);
        return Double.parseDouble(message.split(" ")[0]);
    }
}
