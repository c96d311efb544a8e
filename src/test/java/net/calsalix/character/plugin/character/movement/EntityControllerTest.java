/*
 * Drives characters with goals on a test server and checks the effect on their entities tick by
 * tick: following with a stopping distance, attacking through a cancellable event, the mannequin
 * damage type, head and body turning, patrolling, bounded wandering, returning home, and opening
 * doors. Each test creates its character through the character helper with one goal and asserts on
 * positions, rotations, health or events after a set number of ticks.
 */
package net.calsalix.character.plugin.character.movement;

import static org.junit.jupiter.api.Assertions.*;

import io.papermc.paper.registry.RegistryAccess;
import io.papermc.paper.registry.RegistryKey;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.calsalix.character.TestServer;
import net.calsalix.character.event.CharacterAttackEvent;
import net.calsalix.character.goal.*;
import net.calsalix.character.plugin.CharacterBootstrap;
import net.calsalix.character.plugin.character.PaperCharacter;

import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.block.Block;
import org.bukkit.block.data.Openable;
import org.bukkit.damage.DamageScaling;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.junit.jupiter.api.Test;

import standin.StandInDamageType;
import standin.StandInEntity;

class EntityControllerTest {
    /**
     * JUnit creates a new instance for each test method, so each test gets its own server, which
     * try (test) closes at the end.
     */
    private final TestServer test = new TestServer();

    /**
     * Spawns the character "bob" at the block centre (.5, 64, .5), visible to the given viewer,
     * and adds one goal.
     */
    private PaperCharacter character(final Player viewer, final EntityType type, final Goal goal) {
        var character = test.character("bob", type, viewer, test.at(.5, 64, .5));
        character.addGoal(goal);
        return character;
    }

    /**
     * Returns the first entity of the character; with a single viewer there is only one.
     */
    private static Entity entity(final PaperCharacter character) {
        return character.getEntities().findFirst().orElseThrow();
    }

    private static double x(final Entity entity) {
        return entity.getLocation().getX();
    }

    /**
     * Assumes the block's data is Openable, so it must be called only on door blocks.
     */
    private static boolean open(final Block block) {
        return ((Openable) block.getBlockData()).isOpen();
    }

    @Test
    void follow() {
        try (test) {
            // The viewer starts 20 blocks away on x, and after 20 ticks the entity must not have
            // moved from x .5.
            var viewer = test.join("Steve", 20.5, .5);
            var entity = entity(character(viewer, EntityType.MANNEQUIN, new FollowGoal(Target.viewer())));
            test.server.tick(20);
            assertEquals(.5, x(entity));
            viewer.teleport(test.at(10.5, 64, .5));
            test.server.tick(60);
            var x = x(entity);
            // With the viewer at 10.5 the entity settles near 8.6, roughly 1.9 blocks short of the
            // viewer.
            assertEquals(8.6, x, .1);
            viewer.teleport(test.at(x + 2.9, 64, .5));
            test.server.tick(20);
            // Moving the viewer only 2.9 blocks ahead of the entity does not restart the
            // following.
            assertEquals(x, x(entity));
            viewer.teleport(test.at(x + 3.1, 64, .5));
            test.server.tick(20);
            // At 3.1 blocks ahead the entity moves again by about 1.1, ending about 2 blocks
            // behind the viewer.
            assertEquals(x + 1.1, x(entity), .2);
        }
    }

    @Test
    void attack() {
        try (test) {
            var events = new ArrayList<CharacterAttackEvent>();
            test.server.getPluginManager().registerEvents(new Listener() {
                @EventHandler
                void on(final CharacterAttackEvent event) {
                    // events.add always returns true, so only the first attack event (size 1) is
                    // cancelled and every later one goes through.
                    event.setCancelled(events.add(event) && events.size() == 1);
                }
            }, test.plugin);
            var viewer = test.join("Steve", 6.5, .5);
            var entity = entity(character(viewer, EntityType.ZOMBIE, new AttackGoal(Target.viewer())));
            // Ticks one at a time, for at most 100 ticks, until the first attack is attempted.
            for (var i = 0; i < 100 && events.isEmpty(); i++) test.server.tick(1);
            assertSame(viewer, events.getFirst().getTarget());
            // The zombie has closed in from x .5 toward the viewer at 6.5 before attacking.
            assertTrue(x(entity) > 4);
            // The first attack was cancelled, so the viewer keeps full health.
            assertEquals(20, viewer.getHealth());
            test.server.tick(21);
            assertEquals(2, events.size());
            // 21 ticks later the second, uncancelled attack lands and takes health from 20 to 17.
            assertEquals(17, viewer.getHealth());
            // Once the viewer is in creative mode, no further attack events fire over 100 ticks.
            StandInEntity.of(viewer).set("GameMode", GameMode.CREATIVE);
            test.server.tick(100);
            assertEquals(2, events.size());
        }
    }

    @Test
    void mannequinAttackDamageType() {
        try (test) {
            var viewer = test.join("Steve", 4.5, .5);
            character(viewer, EntityType.MANNEQUIN, new AttackGoal(Target.viewer()));
            test.server.tick(40);
            // Looks up the damage type that the bootstrap registers under MANNEQUIN_ATTACK.
            var type = RegistryAccess.registryAccess().getRegistry(RegistryKey.DAMAGE_TYPE).getOrThrow(CharacterBootstrap.MANNEQUIN_ATTACK);
            assertEquals(new StandInDamageType(NamespacedKey.fromString("characters:mannequin_attack"), "player", .1f, DamageScaling.NEVER), type);
            // The viewer's last damage must use that exact registry instance, not an equal copy.
            assertSame(type, viewer.getLastDamageCause().getDamageSource().getDamageType());
        }
    }

    @Test
    void lookAt() {
        try (test) {
            var viewer = test.join("Steve", 5.5, .5);
            var entity = (LivingEntity) entity(character(viewer, EntityType.MANNEQUIN, new LookAtGoal(Target.viewer())));
            test.server.tick(3);
            // After 3 ticks the head has turned to -30 and the body lags at half that angle, -15.
            assertEquals(-30, entity.getYaw());
            assertEquals(-15, entity.getBodyYaw());
            test.server.tick(40);
            // Given time, both face -90, which in Minecraft's yaw convention points along +x
            // toward the viewer at x 5.5.
            assertEquals(-90, entity.getYaw());
            assertEquals(-90, entity.getBodyYaw());
        }
    }

    @Test
    void lookAroundAlike() {
        try (test) {
            var character = character(test.join("Steve", 5.5, .5), EntityType.MANNEQUIN, new LookAroundGoal());
            // With two viewers and setMovesAlike, there is one entity per viewer, and each tick
            // must give them identical yaw.
            character.setMovesAlike(true);
            character.addViewer(test.join("Alex", -5.5, .5).getUniqueId());
            var entities = character.getEntities().map(LivingEntity.class::cast).toList();
            var entity = entities.getFirst();
            var first = Float.NaN;
            // Loops for up to 5000 ticks until a first non-zero yaw has been seen and both head
            // and body have returned within .5 degrees of 0.
            for (var i = 0; i < 5000 && (Float.isNaN(first) || Math.abs(entity.getYaw()) > .5 || Math.abs(entity.getBodyYaw()) > .5); i++) {
                test.server.tick(1);
                assertEquals(entity.getYaw(), entities.getLast().getYaw());
                if (Float.isNaN(first) && entity.getYaw() != 0) {
                    first = entity.getYaw();
                    // On the first turn the body follows the head but is held to within ±5 degrees
                    // of the starting direction.
                    assertEquals(Math.clamp(first, -5, 5), entity.getBodyYaw());
                }
            }
            // The first look-around turn is at most 10 degrees.
            assertTrue(Math.abs(first) <= 10);
            assertEquals(0, entity.getYaw(), .5);
            assertEquals(0, entity.getBodyYaw(), .5);
        }
    }

    @Test
    void patrol() {
        try (test) {
            var points = List.of(test.at(4.5, 64, .5), test.at(4.5, 64, 4.5));
            var entity = entity(character(test.join("Steve", 5.5, .5), EntityType.MANNEQUIN, new PatrolGoal(points)));
            var visited = new ArrayList<Integer>();
            for (var i = 0; i < 200; i++) {
                test.server.tick(1);
                for (var point = 0; point < 2; point++)
                    if (entity.getLocation().distance(points.get(point)) < .5 && (visited.isEmpty() || visited.getLast() != point)) visited.add(point);
            }
            // Within 200 ticks the entity must alternate between the two waypoints at least twice.
            assertEquals(List.of(0, 1, 0, 1), visited.subList(0, 4));
        }
    }

    @Test
    void wander() {
        try (test) {
            var viewer = test.join("Steve", 5.5, .5);
            var home = test.at(.5, 64, .5);
            // Sixteen characters share the home position, each wandering with WanderGoal(3).
            for (var i = 0; i < 16; i++) test.character("w" + i, EntityType.MANNEQUIN, viewer, home).addGoal(new WanderGoal(3));
            var moved = false;
            for (var i = 0; i < 200; i++) {
                test.server.tick(1);
                for (var character : test.plugin.characterProvider().getCharacters()) {
                    var distance = entity((PaperCharacter) character).getLocation().distance(home);
                    // Each wanderer must stay under 4 blocks from home, and at least one must move
                    // more than .5 blocks away.
                    assertTrue(distance < 4, () -> character.getName() + " at " + distance);
                    moved |= distance > .5;
                }
            }
            assertTrue(moved);
        }
    }

    @Test
    void home() throws ReflectiveOperationException {
        try (test) {
            var goal = new FollowGoal(Target.viewer());
            var character = character(test.join("Steve", 6.5, .5), EntityType.SPIDER, goal);
            var entity = entity(character);
            test.server.tick(60);
            // The spider first follows the viewer past x 3.
            assertTrue(x(entity) > 3);
            character.removeGoal(goal);
            test.server.tick(100);
            // After the goal is removed, the entity returns to the exact spawn position within 100
            // ticks.
            assertEquals(test.at(.5, 64, .5).toVector(), entity.getLocation().toVector());
            // Reads the private controllers field by reflection; it must be an empty map once no
            // goal remains.
            var controllers = PaperCharacter.class.getDeclaredField("controllers");
            controllers.setAccessible(true);
            assertEquals(Map.of(), controllers.get(character));
        }
    }

    @Test
    void doors() {
        try (test) {
            var world = test.server.world();
            // Builds a stone wall 3 high at x 5, from z -6 to 6, and places an oak door in it at z
            // 0, the only way through toward the viewer at x 10.5.
            for (var z = -6; z <= 6; z++)
                for (var y = 64; y < 67; y++) world.getBlockAt(5, y, z).setType(Material.STONE);
            var lower = world.getBlockAt(5, 64, 0);
            var upper = world.getBlockAt(5, 65, 0);
            lower.setBlockData(test.server.createBlockData("minecraft:oak_door[half=lower]"));
            upper.setBlockData(test.server.createBlockData("minecraft:oak_door[half=upper]"));
            var character = character(test.join("Steve", 10.5, .5), EntityType.MANNEQUIN, new FollowGoal(Target.viewer()));
            character.setMovesAlike(true);
            var entity = entity(character);
            var openUntil = 0D;
            for (var i = 0; i < 60; i++) {
                test.server.tick(1);
                // Records the entity's x on each tick while the lower door half is open, so
                // openUntil ends as the last position at which it was still open.
                if (open(lower)) openUntil = x(entity);
            }
            // The door stays open until the entity reaches about x 7.5, two blocks past the door,
            // and then closes on both halves once the entity has moved on beyond x 8.
            assertEquals(7.5, openUntil, .1);
            assertTrue(x(entity) > 8);
            assertFalse(open(lower) || open(upper));
        }
    }
}
