/*
 * Checks the character events fired over a character's life: creation, load and unload, viewer
 * changes, teleport, damage, death and respawn. One listener registered in the constructor records
 * each such event in events and then hands it to act. Each test swaps act to cancel or alter
 * events as they fire. JUnit builds a new instance, and so a new TestServer, for each test and
 * closes it after. act is reset before closing, so events fired during shutdown pass through
 * unaltered. Tests clear events after setup so that assertions see only the step under test.
 */
package net.calsalix.character.event;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.function.Consumer;

import net.calsalix.character.Character;
import net.calsalix.character.TestServer;
import net.calsalix.character.goal.PatrolGoal;
import net.calsalix.character.plugin.character.PaperCharacter;
import net.calsalix.character.property.EntityProperties;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.data.Openable;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class CharacterLifecycleEventsTest {
    private final TestServer test = new TestServer();
    private final Location home = test.at(0.5, 64, 0.5);
    private final List<CharacterEvent> events = new ArrayList<>();
    /**
     * A no-op until a test assigns a cancelling or altering action.
     */
    private Consumer<CharacterEvent> act = event -> {};
    /**
     * Casts unconditionally, so it is installed only while every expected event is cancellable;
     * any other event would throw ClassCastException.
     */
    private final Consumer<CharacterEvent> cancel = event -> ((Cancellable) event).setCancelled(true);

    CharacterLifecycleEventsTest() {
        test.server.getPluginManager().registerEvents(new Listener() {
            @EventHandler void on(CharacterCreateEvent event) { seen(event); }
            @EventHandler void on(CharacterLoadEvent event) { seen(event); }
            @EventHandler void on(CharacterUnloadEvent event) { seen(event); }
            @EventHandler void on(CharacterViewerAddEvent event) { seen(event); }
            @EventHandler void on(CharacterViewerRemoveEvent event) { seen(event); }
            @EventHandler void on(CharacterTeleportEvent event) { seen(event); }
            @EventHandler void on(CharacterDamageEvent event) { seen(event); }
            @EventHandler void on(CharacterDeathEvent event) { seen(event); }
            @EventHandler void on(CharacterRespawnEvent event) { seen(event); }
        }, test.plugin);
    }

    private void seen(final CharacterEvent event) {
        events.add(event);
        // The event is recorded before act runs, so a cancelled event still appears in events.
        act.accept(event);
    }

    @AfterEach
    void stop() {
        act = event -> {};
        test.close();
    }

    private <E extends CharacterEvent> List<E> fired(final Class<E> type) {
        // Keeps firing order, so getFirst and getLast mean the earliest and latest event of that
        // type.
        return events.stream().filter(type::isInstance).map(type::cast).toList();
    }

    private static Entity entity(final PaperCharacter character, final Player viewer) {
        // Each viewer has its own entity. This finds the one this viewer can see and throws if
        // there is none.
        return character.getEntities().filter(viewer::canSee).findFirst().orElseThrow();
    }

    private static boolean open(final Block block) {
        return ((Openable) block.getBlockData()).isOpen();
    }

    @Test
    void createFiresAndRefusesTakenName() {
        var provider = test.plugin.characterProvider();
        Character bob = provider.createCharacter("bob", EntityType.MANNEQUIN);
        // A taken name is refused whatever the entity type. The assertion below shows the refused
        // attempt fired no event of its own.
        assertThrows(IllegalArgumentException.class, () -> provider.createCharacter("bob", EntityType.ZOMBIE));
        assertEquals(List.of(bob), events.stream().map(CharacterEvent::getCharacter).toList());
        assertSame(bob, provider.getCharacter("bob").orElseThrow());
    }

    @Test
    void spawnGivesEachOnlineViewerItsEntityAndDespawnClosesOpenedDoors() {
        var alex = test.join("alex", 0, -4);
        var sam = test.join("sam", 1, -4);
        var bob = (PaperCharacter) test.plugin.characterProvider().createCharacter("bob", EntityType.MANNEQUIN);
        // Two online viewers and one random UUID that matches no player. Only the online two
        // should get entities.
        for (var viewer : List.of(alex.getUniqueId(), sam.getUniqueId(), UUID.randomUUID())) bob.addViewer(viewer);
        bob.setProperty(EntityProperties.ENTITY_GLOWING, true);
        bob.setMovesAlike(true);
        bob.addGoal(new PatrolGoal(List.of(test.at(0.5, 64, 6.5)), 1));
        var world = test.server.world();
        // Builds a stone wall from x -3 to 3 and y 64 to 66 at z 3, so the patrol to z 6.5 can
        // only pass through the door at x 0.
        for (var x = -3; x <= 3; x++) for (var y = 64; y <= 66; y++) world.getBlockAt(x, y, 3).setType(Material.STONE);
        var door = world.getBlockAt(0, 64, 3);
        door.setBlockData(Bukkit.createBlockData("minecraft:oak_door[half=lower]"));
        var upper = door.getRelative(0, 1, 0);
        upper.setBlockData(Bukkit.createBlockData("minecraft:oak_door[half=upper]"));
        // Cleared so that the first recorded event comes from spawn, not from the setup above.
        events.clear();

        assertTrue(bob.spawn(home));
        assertInstanceOf(CharacterLoadEvent.class, events.getFirst());
        var entities = bob.getEntities().toList();
        // Two entities, one each for alex and sam; the offline UUID gets none.
        assertEquals(2, entities.size());
        for (var entity : entities) {
            assertTrue(entity.isGlowing());
            // Each entity is visible to exactly one of the two players.
            assertNotEquals(alex.canSee(entity), sam.canSee(entity));
        }
        // Ticks at most 40 times, stopping as soon as both door halves are open from the character
        // walking its patrol.
        for (var i = 0; i < 40 && !(open(door) && open(upper)); i++) test.server.tick(1);
        assertTrue(open(door) && open(upper));

        bob.despawn();
        // Despawning closes the door at once, with no ticks in between.
        assertFalse(open(door) || open(upper));
        assertTrue(entities.stream().noneMatch(Entity::isValid));
        assertInstanceOf(CharacterUnloadEvent.class, events.getLast());
    }

    @Test
    void viewerEventsCancelOrChangeTheEntities() {
        var alex = test.join("alex", 0, -4);
        // Bob is created with alex as the only viewer; sam joins afterwards.
        var bob = test.character("bob", EntityType.MANNEQUIN, alex, home);
        var sam = test.join("sam", 1, -4);
        var alexEntity = entity(bob, alex);
        events.clear();
        act = cancel;
        // With every event cancelled, adding and removing viewers return false and change neither
        // the viewers nor the entities.
        assertFalse(bob.addViewer(sam.getUniqueId()));
        assertFalse(bob.removeViewer(alex.getUniqueId()));
        assertEquals(Set.of(alex.getUniqueId()), bob.getViewers());
        assertEquals(List.of(alexEntity), bob.getEntities().toList());

        act = event -> {};
        assertTrue(bob.addViewer(sam.getUniqueId()));
        assertTrue(bob.removeViewer(alex.getUniqueId()));
        // Removing alex destroys his entity, and adding sam gave sam a new one, so exactly one
        // entity remains.
        assertFalse(alexEntity.isValid());
        assertTrue(sam.canSee(bob.getEntities().findFirst().orElseThrow()));
        assertEquals(1, bob.getEntities().count());
        // Each viewer event fires twice, once for the cancelled attempt and once for the accepted
        // one, so each list holds the same UUID twice.
        assertEquals(List.of(sam.getUniqueId(), sam.getUniqueId()), fired(CharacterViewerAddEvent.class).stream().map(CharacterViewerAddEvent::getViewer).toList());
        assertEquals(List.of(alex.getUniqueId(), alex.getUniqueId()), fired(CharacterViewerRemoveEvent.class).stream().map(CharacterViewerRemoveEvent::getViewer).toList());
    }

    @Test
    void teleportIsCancelledOrGoesWhereTheListenerSays() {
        var alex = test.join("alex", 0, -4);
        var bob = test.character("bob", EntityType.MANNEQUIN, alex, home);
        var entity = entity(bob, alex);
        act = cancel;
        // A cancelled teleport returns false and leaves both the character's location and its
        // entity at home.
        assertFalse(bob.teleport(test.at(5.5, 64, 5.5)));
        assertEquals(home, bob.getLocation());
        assertEquals(home, entity.getLocation());

        var to = test.at(9.5, 64, 9.5);
        // The listener replaces the destination, so the requested 5.5 is ignored and both
        // locations end at 9.5.
        act = event -> ((CharacterTeleportEvent) event).setTo(to);
        assertTrue(bob.teleport(test.at(5.5, 64, 5.5)));
        assertEquals(to, bob.getLocation());
        assertEquals(to, entity.getLocation());
        assertEquals(home, fired(CharacterTeleportEvent.class).getLast().getFrom());
    }

    @Test
    void damageEventCarriesViewerSourceAndAmountAndIsHonoured() {
        var alex = test.join("alex", 0, -4);
        var bob = test.character("bob", EntityType.MANNEQUIN, alex, home);
        var entity = (LivingEntity) entity(bob, alex);
        act = cancel;
        // The hit also fires an interaction event, which this listener does not record. Cancelling
        // the damage event keeps health at 20.
        test.server.hit(alex, entity);
        assertEquals(20, entity.getHealth());
        var event = fired(CharacterDamageEvent.class).getFirst();
        assertSame(alex, event.getViewer());
        assertSame(alex, event.getDamageSource().getCausingEntity());
        // The cancelled event still reports the hit's original amount of 1.
        assertEquals(1, event.getDamage());

        act = damage -> ((CharacterDamageEvent) damage).setDamage(5);
        test.server.hit(alex, entity);
        // setDamage replaces the amount, so health goes from 20 to 15.
        assertEquals(15, entity.getHealth());
    }

    @Test
    void deathFiresThenRespawnsAtHomeUnlessCancelled() {
        var alex = test.join("alex", 0, -4);
        var sam = test.join("sam", 1, -4);
        var bob = test.character("bob", EntityType.MANNEQUIN, alex, home);
        bob.addViewer(sam.getUniqueId());
        var dead = (LivingEntity) entity(bob, alex);
        // Moved off home so the respawned entity's location proves it came back at home.
        dead.teleport(test.at(4.5, 64, 4.5));
        events.clear();
        // 100 damage exceeds the entity's health, which shows all three events fire in order from
        // one hit.
        dead.damage(100);
        assertEquals(List.of(CharacterDamageEvent.class, CharacterDeathEvent.class, CharacterRespawnEvent.class),
                events.stream().map(Object::getClass).toList());
        // The respawn event names alex, whose entity died, although sam also views bob.
        assertSame(alex, fired(CharacterRespawnEvent.class).getFirst().getViewer());
        var respawned = entity(bob, alex);
        // Respawning makes a new entity rather than reviving the dead one.
        assertNotSame(dead, respawned);
        assertEquals(home, respawned.getLocation());

        // Only respawn is cancelled. Cancelling damage too would keep sam's entity alive.
        act = event -> { if (event instanceof CharacterRespawnEvent) cancel.accept(event); };
        ((LivingEntity) entity(bob, sam)).damage(100);
        // After five ticks sam's entity has not come back; only alex's respawned entity remains.
        test.server.tick(5);
        assertEquals(List.of(respawned), bob.getEntities().toList());
    }
}
