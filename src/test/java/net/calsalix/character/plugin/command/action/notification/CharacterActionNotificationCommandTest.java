/*
 * Runs the /character action notification set, remove and list subcommands against the
 * notifications of bob's "greet" action and checks both the reply text and the stored values. Each
 * test reads its replies as the slice of messages received since the command was sent. The list
 * entries carry click commands that are fed back to set to show that they change nothing.
 * Permission checks use players with different subcommand permissions, and custom triggers and
 * types are added to the global registries and removed again.
 */
package net.calsalix.character.plugin.command.action.notification;

import static net.calsalix.character.notification.NotificationTrigger.cooldown;
import static net.calsalix.character.notification.NotificationTrigger.success;
import static net.calsalix.character.notification.NotificationType.actionbar;
import static net.calsalix.character.notification.NotificationType.message;
import static net.calsalix.character.notification.NotificationType.sound;
import static net.calsalix.character.notification.NotificationType.title;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import io.papermc.paper.registry.RegistryKey;
import io.papermc.paper.registry.TypedKey;

import java.time.Duration;
import java.util.List;
import java.util.Optional;
import java.util.stream.Stream;
import java.util.stream.StreamSupport;

import net.calsalix.character.TestServer;
import net.calsalix.character.action.ActionType;
import net.calsalix.character.notification.NotificationTrigger;
import net.calsalix.character.notification.NotificationTriggerRegistry;
import net.calsalix.character.notification.NotificationType;
import net.calsalix.character.notification.NotificationTypeRegistry;
import net.calsalix.character.notification.Notifications;
import net.calsalix.character.notification.UnparsedTitle;
import net.kyori.adventure.key.Key;
import net.kyori.adventure.sound.Sound;
import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.ComponentIteratorType;
import net.kyori.adventure.title.Title;

import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import standin.StandInPlayer;

class CharacterActionNotificationCommandTest {
    /**
     * Every subcommand permission is this prefix plus ".set", ".remove" or ".list".
     */
    private static final String BASE = "characters.command.action.notification";
    /**
     * SET and SAME take the notification type first and the trigger second.
     */
    private static final String SET = "Set the %s notification on %s of action greet of bob.";
    private static final String SAME = "Nothing changed for the %s notification on %s of action greet of bob.";
    /**
     * Fields initialise in declaration order, so the server must exist before steve and
     * notifications use it; JUnit creates a new instance, and so a new server, for each test.
     */
    private final TestServer test = new TestServer();
    private final Player steve = join("Steve", ".set", ".remove", ".list");
    /**
     * Creates bob with a no-op greet action taking a String, and keeps that action's Notifications
     * so tests can check what the commands stored.
     */
    private final Notifications notifications = test.plugin.characterProvider().createCharacter("bob", EntityType.MANNEQUIN)
            .addAction("greet", ActionType.create("greet", String.class, (player, character, input) -> {}), "").getNotifications();

    /**
     * The tests do not close the server themselves, so it is closed here after each one.
     */
    @AfterEach
    void stop() {
        test.close();
    }

    /**
     * Grants the base command permissions plus BASE joined with each suffix, e.g. ".set" becomes
     * characters.command.action.notification.set.
     */
    private Player join(final String name, final String... subcommands) {
        return test.join(name, 0, 0, Stream.concat(Stream.of("characters.command", "characters.command.action", BASE),
                Stream.of(subcommands).map(BASE::concat)).toArray(String[]::new));
    }

    /** What the player received for the line, each message's plain text and its recorded component. */
    private List<StandInPlayer.Received> run(final Player player, final String line) {
        // Lines that start with "/" are full commands (the click values from list) and are sent as
        // they are; any other line is prefixed with "character action notification ".
        var before = StandInPlayer.of(player).received().size();
        test.server.command(player, line.startsWith("/") ? line : "character action notification " + line);
        var received = StandInPlayer.of(player).received();
        return received.subList(before, received.size());
    }

    private String say(final Player player, final String line) {
        // Joins the plain text of every reply with newlines, so multi-line replies can be matched
        // by prefix.
        return String.join("\n", run(player, line).stream().map(StandInPlayer.Received::text).toList());
    }

    private String say(final String line) {
        return say(steve, line);
    }

    @Test
    void set() {
        assertEquals(SET.formatted("message", "success"), say("set bob greet success message Hi <red><player>"));
        // Setting the same value again reports that nothing changed.
        assertEquals(SAME.formatted("message", "success"), say("set bob greet success message Hi <red><player>"));
        assertEquals(SET.formatted("actionbar", "cooldown"), say("set bob greet cooldown actionbar Wait a bit"));
        // The text is stored as written, with its tags unparsed.
        assertEquals(Optional.of("Hi <red><player>"), notifications.get(success(), message()));
        assertEquals(Optional.of("Wait a bit"), notifications.get(cooldown(), actionbar()));
    }

    @Test
    void setReadsTitleTimesAndSoundDefaults() {
        // Bare numbers are ticks and units can be s or t: 20 becomes 1 s, 1.5s becomes 1500 ms,
        // and 10t becomes 500 ms.
        say("set bob greet success title \"Hello there\" Sub 20 1.5s 10t");
        say("set bob greet cooldown title Hi");
        var times = Title.Times.times(Duration.ofSeconds(1), Duration.ofMillis(1500), Duration.ofMillis(500));
        assertEquals(Optional.of(new UnparsedTitle("Hello there", "Sub", times)), notifications.get(success(), title()));
        // A title with no subtitle or times is stored with an empty subtitle and null times.
        assertEquals(Optional.of(new UnparsedTitle("Hi", "", null)), notifications.get(cooldown(), title()));

        var pickup = TypedKey.create(RegistryKey.SOUND_EVENT, Key.key("entity.experience_orb.pickup"));
        say("set bob greet success sound entity.experience_orb.pickup");
        say("set bob greet cooldown sound minecraft:entity.experience_orb.pickup player 0.5 2");
        // Without source, volume and pitch the sound defaults to MASTER, 1 and 1, and a key
        // without a namespace matches the minecraft one.
        assertEquals(Optional.of(Sound.sound(pickup, Sound.Source.MASTER, 1, 1)), notifications.get(success(), sound()));
        // A pitch of 2.5 is rejected, and the cooldown sound keeps the pitch 2 set just before.
        assertTrue(say("set bob greet cooldown sound entity.experience_orb.pickup player 0.5 2.5").startsWith("Float must not be more than 2.0"));
        assertEquals(Optional.of(Sound.sound(pickup, Sound.Source.PLAYER, .5f, 2)), notifications.get(cooldown(), sound()));
    }

    @Test
    void listEntriesRunAsTheirEditCommand() {
        assertEquals("Action greet of bob has no notifications.", say("list bob greet"));
        assertEquals("Action greet of bob has no notifications on cooldown.", say("list bob greet cooldown"));
        say("set bob greet success message Hi <red><player>, it's 'me'");
        say("set bob greet success title Hi");
        say("set bob greet cooldown title \"Wait a bit\" \"\" 7t 1.5s 1");
        say("set bob greet no_permission sound entity.experience_orb.pickup");

        // Walks each list reply depth first and collects the click-event values, one command per
        // stored notification.
        var commands = run(steve, "list bob greet").stream()
                .flatMap(received -> StreamSupport.stream(((Component) received.value()).iterable(ComponentIteratorType.DEPTH_FIRST).spliterator(), false))
                .filter(component -> component.clickEvent() != null).map(component -> component.clickEvent().value()).toList();
        // The rendered commands write an empty subtitle as "", times in seconds (7t becomes 0.35s
        // and a bare 1 becomes 0.05s), and sounds with the full key, source, volume and pitch.
        assertEquals(List.of(
                "/character action notification set bob greet success message Hi <red><player>, it's 'me'",
                "/character action notification set bob greet success title Hi \"\"",
                "/character action notification set bob greet cooldown title \"Wait a bit\" \"\" 0.35s 1.5s 0.05s",
                "/character action notification set bob greet no_permission sound minecraft:entity.experience_orb.pickup master 1.0 1.0"), commands);
        // Running each rendered command must report no change, so listing and setting round-trip.
        for (var command : commands) assertTrue(say(command).startsWith("Nothing changed for the "), command);
        assertEquals(4, notifications.size());
        // Naming a trigger limits the listing to that trigger, here 2 of the 4 notifications.
        assertTrue(say("list bob greet success").startsWith("Action greet of bob has 2 notification(s) on success:\n- message: "));
    }

    @Test
    void remove() {
        say("set bob greet success message Hi");
        assertEquals("Removed the message notification on success of action greet of bob.", say("remove bob greet success message"));
        assertTrue(notifications.isEmpty());
        // Removing a notification that is not set, or naming an unknown type, reports "nothing
        // changed" rather than an error.
        assertEquals(SAME.formatted("message", "success"), say("remove bob greet success message"));
        assertEquals(SAME.formatted("nope", "success"), say("remove bob greet success nope"));
    }

    @Test
    void refusesHarmlessMistakes() {
        // The position is the 0-based offset of the bad argument: "character action notification
        // list " is 35 characters long.
        assertTrue(say("list zed greet").startsWith("Unknown character 'zed' at position 35"));
        // The trigger starts after the 30-character prefix plus "set bob greet ", which is 14
        // more, giving 44.
        assertTrue(say("set bob greet zap message Hi").startsWith("Unknown notification trigger 'zap' at position 44"));
        for (var line : List.of("set bob nope success message Hi", "remove bob nope success message", "list bob nope"))
            assertEquals("Character bob has no action named nope.", say(line));

        var setter = join("Alex", ".set");
        var other = join("Sam", ".remove", ".list");
        // A player without .set gets the generic command syntax error and nothing is stored; a
        // player with only .set can set but not remove or list.
        assertTrue(say(other, "set bob greet success message Hi").startsWith("Incorrect argument for command"));
        assertTrue(notifications.isEmpty());
        assertEquals(SET.formatted("message", "success"), say(setter, "set bob greet success message Hi"));
        assertTrue(say(setter, "remove bob greet success message").startsWith("Incorrect argument for command"));
        assertTrue(say(setter, "list bob greet").startsWith("Incorrect argument for command"));
        assertFalse(notifications.isEmpty());
    }

    @Test
    void registries() {
        test.plugin.characterProvider().createCharacter("ann", EntityType.MANNEQUIN);
        // Only bob is suggested; ann, which has no action, is left out.
        assertEquals(List.of("bob"), test.server.suggest(steve, "character action notification list "));

        var trigger = NotificationTrigger.create("greeted");
        var type = NotificationType.create("custom", String.class, (player, character, action, input) -> {});
        // The custom trigger and type go into global registries, so the finally block unregisters
        // them to keep them from leaking into later tests.
        assertTrue(NotificationTriggerRegistry.registry().register(trigger));
        try {
            assertTrue(NotificationTypeRegistry.registry().register(type));
            assertTrue(test.server.suggest(steve, "character action notification set bob greet ").contains("greeted"));
            assertEquals(SET.formatted("message", "greeted"), say("set bob greet greeted message Hi"));
            notifications.set(success(), type, "x");
            // A notification of the custom type, set directly on the Notifications, can be removed
            // by the type's name.
            assertEquals("Removed the custom notification on success of action greet of bob.", say("remove bob greet success custom"));
        } finally {
            NotificationTriggerRegistry.registry().unregister(trigger);
            NotificationTypeRegistry.registry().unregister(type);
        }
        // After unregistering, the trigger is no longer suggested and is rejected as unknown.
        assertFalse(test.server.suggest(steve, "character action notification set bob greet ").contains("greeted"));
        assertTrue(say("list bob greet greeted").startsWith("Unknown notification trigger 'greeted'"));
    }
}
