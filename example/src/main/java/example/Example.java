package example;

import java.nio.file.Files;
import java.util.List;

import net.calsalix.character.CharacterProvider;
import net.calsalix.character.action.ActionType;
import net.calsalix.character.goal.FollowGoal;
import net.calsalix.character.goal.Target;
import net.calsalix.character.plugin.CharacterPlugin;
import net.kyori.adventure.text.Component;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.entity.EntityType;
import org.jspecify.annotations.NullMarked;

import standin.FastStatsReceiver;
import standin.StandInServer;

/**
 * Does a host's part on the stand-in server, and, as a plug-in using the Characters API would, makes a
 * character for a player to command, click and be followed by.
 */
@NullMarked
public final class Example {
    public static void main(final String[] args) throws Exception {
        var directory = Files.createTempDirectory("characters-example");
        // This build ships a made-up FastStats token, so submissions must go to a receiver on this
        // machine: the one at -Dfaststats.address, else one of our own.
        var address = System.getProperty("faststats.address");
        var token = new String(Example.class.getResourceAsStream("/META-INF/faststats/characters.token").readAllBytes()).strip();
        var receiver = address == null ? new FastStatsReceiver(token, 0) : null;
        var config = Files.createDirectories(directory.resolve("plugins/faststats")).resolve("config.properties");
        Files.writeString(config, "submission-address=" + (receiver != null ? receiver.address() : address) + "\n");

        var server = new StandInServer(directory);
        server.start();
        var world = server.world();
        var steve = server.join("Steve", new Location(world, 0.5, 64, 0.5), "characters.command", "characters.command.action",
                "characters.command.action.notification", "characters.command.action.notification.set",
                "characters.command.action.notification.list");

        CharacterProvider provider = ((CharacterPlugin) Bukkit.getPluginManager().getPlugin("Characters")).characterProvider();
        var bob = provider.createCharacter("bob", EntityType.MANNEQUIN);
        bob.addAction("greet", ActionType.create("wave", String.class,
                (player, character, input) -> player.sendMessage(Component.text(character.getName() + " " + input))), "waves at you");
        // Added last, so greet has run when this one throws: the host reports the error, FastStats tracks it.
        bob.addAction("fail", ActionType.create("broken", String.class,
                (player, character, input) -> { throw new IllegalStateException(input); }), "The example's broken action failed");
        bob.addGoal(new FollowGoal(Target.viewer()));
        bob.addViewer(steve.getUniqueId());
        bob.spawn(new Location(world, 8.5, 64, 0.5));

        for (var line : List.of("/character action notification set bob greet success message <green>Hello <player>!",
                "/character action notification set bob greet success sound minecraft:entity.experience_orb.pickup",
                "/character action notification list bob greet")) {
            System.out.println("[Steve] types " + line);
            server.command(steve, line);
        }
        var entity = world.getEntities().stream().filter(provider::isCharacterPart).findFirst().orElseThrow();
        System.out.println("[Steve] right-clicks bob");
        server.rightClick(steve, entity);

        while (entity.getLocation().distance(steve.getLocation()) > FollowGoal.DEFAULT_DISTANCE + 0.5 && server.currentTick() < 400) {
            server.tick(5);
            var at = entity.getLocation();
            System.out.printf("tick %d: bob at %.2f %.2f %.2f, %.2f blocks from Steve%n",
                    server.currentTick(), at.getX(), at.getY(), at.getZ(), at.distance(steve.getLocation()));
        }
        server.stop();
        if (receiver != null) receiver.close();
    }
}
