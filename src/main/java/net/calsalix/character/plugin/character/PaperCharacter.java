package net.calsalix.character.plugin.character;

import com.google.common.base.Preconditions;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Stream;

import net.calsalix.character.Character;
import net.calsalix.character.action.ActionType;
import net.calsalix.character.action.ClickAction;
import net.calsalix.character.event.CharacterLoadEvent;
import net.calsalix.character.event.CharacterTeleportEvent;
import net.calsalix.character.event.CharacterUnloadEvent;
import net.calsalix.character.event.CharacterViewerAddEvent;
import net.calsalix.character.event.CharacterViewerRemoveEvent;
import net.calsalix.character.goal.Goal;
import net.calsalix.character.plugin.CharacterPlugin;
import net.calsalix.character.plugin.action.PaperClickAction;
import net.calsalix.character.plugin.character.movement.Doors;
import net.calsalix.character.plugin.character.movement.EntityController;
import net.calsalix.character.plugin.character.movement.GoalState;
import net.calsalix.character.plugin.property.PropertyAccessors;
import net.calsalix.character.property.EntityProperties;
import net.calsalix.character.property.EntityProperty;

import org.bukkit.Location;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.util.Vector;
import org.jspecify.annotations.NullMarked;
import org.jspecify.annotations.Nullable;

/**
 * A character shown as one entity per online viewer, each visible to its viewer only. The
 * entities are spawned at home and driven by one {@link EntityController} each.
 */
@NullMarked
public final class PaperCharacter implements Character {
    private final Map<String, ClickAction<?>> actions = new LinkedHashMap<>();
    private final CopyOnWriteArrayList<Goal> goals = new CopyOnWriteArrayList<>();
    private final Set<UUID> viewers = ConcurrentHashMap.newKeySet();
    private final Map<EntityProperty<?, ?>, Object> properties = new ConcurrentHashMap<>();
    /**
     * The entity of each viewer. A dead entity stays listed until respawned, so a cancelled
     * respawn is not undone by the next tick spawning it again.
     */
    private final Map<UUID, Entity> entities = new ConcurrentHashMap<>();
    private final Map<UUID, EntityController> controllers = new ConcurrentHashMap<>();
    private final GoalState goalState = new GoalState();
    private final Doors doors;

    private final CharacterPlugin plugin;
    private final String name;
    private final EntityType type;

    private volatile @Nullable Location home;
    private volatile boolean spawned;
    private volatile boolean movesAlike;
    // Only the global tick task writes this, so the increment needs no lock.
    private volatile long ticks;

    public PaperCharacter(final CharacterPlugin plugin, final String name, final EntityType type) {
        this.plugin = plugin;
        this.name = name;
        this.type = type;
        this.doors = new Doors(plugin, this);
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public synchronized Optional<ClickAction<?>> getAction(final String name) {
        return Optional.ofNullable(actions.get(name));
    }

    @Override
    public synchronized Map<String, ClickAction<?>> getActions() {
        return Collections.unmodifiableMap(new LinkedHashMap<>(actions));
    }

    @Override
    public synchronized <T> ClickAction<T> addAction(final String name, final ActionType<T> type, final T input) {
        var action = new PaperClickAction<>(type, input);
        actions.put(name, action);
        return action;
    }

    @Override
    public List<Goal> getGoals() {
        return List.copyOf(goals);
    }

    @Override
    public boolean addGoal(final Goal goal) {
        return goals.addIfAbsent(goal);
    }

    @Override
    public boolean removeGoal(final Goal goal) {
        return goals.remove(goal);
    }

    @Override
    public Location getLocation() {
        var home = this.home;
        Preconditions.checkState(home != null, "Character %s was never spawned", name);
        return home.clone();
    }

    @Override
    public boolean spawn(final Location location) {
        if (spawned) return false;
        home = location.clone();
        spawned = true;
        updateEntities();
        new CharacterLoadEvent(this).callEvent();
        return true;
    }

    @Override
    public void despawn() {
        if (!spawned) return;
        spawned = false;
        entities.keySet().forEach(this::removeEntity);
        doors.closeAll();
        new CharacterUnloadEvent(this).callEvent();
    }

    @Override
    public boolean teleport(final Location location) {
        var event = new CharacterTeleportEvent(this, getLocation(), location);
        if (!event.callEvent()) return false;
        var to = event.getTo();
        home = to;
        getEntities().forEach(entity -> plugin.supply(entity, () -> entity.teleportAsync(to)));
        return true;
    }

    @Override
    public Set<UUID> getViewers() {
        return Set.copyOf(viewers);
    }

    @Override
    public boolean addViewer(final UUID viewer) {
        if (viewers.contains(viewer) || !new CharacterViewerAddEvent(this, viewer).callEvent()) return false;
        viewers.add(viewer);
        var player = plugin.getServer().getPlayer(viewer);
        if (spawned && player != null) spawnEntity(player);
        return true;
    }

    @Override
    public boolean removeViewer(final UUID viewer) {
        if (!viewers.contains(viewer) || !new CharacterViewerRemoveEvent(this, viewer).callEvent()) return false;
        viewers.remove(viewer);
        removeEntity(viewer);
        return true;
    }

    @Override
    public boolean movesAlike() {
        return movesAlike;
    }

    @Override
    public void setMovesAlike(final boolean movesAlike) {
        this.movesAlike = movesAlike;
    }

    @Override
    public <E, T> Optional<T> getProperty(final EntityProperty<E, T> property) {
        return Optional.ofNullable(property.valueType().cast(properties.get(property)));
    }

    @Override
    public <E, T> void setProperty(final EntityProperty<E, T> property, final @Nullable T value) {
        // Clearing leaves the entities as they are: no setter can restore an entity's own
        // default, so only entities spawned later go without the value.
        if (value == null) {
            properties.remove(property);
            return;
        }
        properties.put(property, value);
        PropertyAccessors.of(property).ifPresent(accessor -> getEntities()
                .forEach(entity -> plugin.supply(entity, () -> accessor.apply(entity, value))));
    }

    /**
     * The living entities of this character, one per online viewer.
     */
    public Stream<Entity> getEntities() {
        return entities.values().stream().filter(Entity::isValid);
    }

    /**
     * The viewer the entity was spawned for, even while it dies.
     */
    public Optional<UUID> viewer(final Entity entity) {
        return entities.entrySet().stream()
                .filter(entry -> entry.getValue().getUniqueId().equals(entity.getUniqueId()))
                .findAny().map(Map.Entry::getKey);
    }

    public Doors doors() {
        return doors;
    }

    public GoalState goalState() {
        return goalState;
    }

    public long ticks() {
        return ticks;
    }

    /**
     * With physics the host moves the entity by its velocity under gravity. Without, it keeps
     * the gravity the character gives it and stands still.
     */
    public void setPhysics(final Entity entity, final boolean physics) {
        entity.setGravity(physics || getProperty(EntityProperties.ENTITY_GRAVITY).orElse(false));
        if (!physics) entity.setVelocity(new Vector());
    }

    /**
     * Runs once each server tick: keeps one entity per online viewer and ticks their
     * controllers, each on its entity's thread.
     */
    public void tick() {
        ticks++;
        if (!spawned) return;
        updateEntities();
        entities.forEach((viewer, entity) -> {
            if (!entity.isValid()) return;
            // Goals keep a controller for every entity; without goals only an interaction made one.
            var controller = goals.isEmpty() ? controllers.get(viewer)
                    : controllers.computeIfAbsent(viewer, id -> new EntityController(plugin, this, id, entity));
            if (controller != null) plugin.supply(entity, () -> {
                if (!controller.tick()) controllers.remove(viewer, controller);
            });
        });
    }

    /**
     * Makes the viewer's controller attend to the player for a while.
     */
    public void interact(final Player player) {
        var viewer = player.getUniqueId();
        var entity = entities.get(viewer);
        if (entity == null || !entity.isValid()) return;
        controllers.computeIfAbsent(viewer, id -> new EntityController(plugin, this, id, entity)).interact(viewer);
    }

    /**
     * Replaces the viewer's dead entity with a new one at home.
     */
    public void respawn(final Player viewer) {
        controllers.remove(viewer.getUniqueId());
        entities.remove(viewer.getUniqueId());
        spawnEntity(viewer);
    }

    private void updateEntities() {
        var server = plugin.getServer();
        entities.keySet().forEach(viewer -> {
            if (server.getPlayer(viewer) == null) removeEntity(viewer);
        });
        viewers.forEach(viewer -> {
            var player = server.getPlayer(viewer);
            if (player != null && !entities.containsKey(viewer)) spawnEntity(player);
        });
    }

    private void spawnEntity(final Player viewer) {
        var home = getLocation();
        plugin.supply(home, () -> {
            // Every spawn runs on the home region's thread, so checking here keeps spawns queued
            // on consecutive ticks from making two entities.
            var id = viewer.getUniqueId();
            if (!spawned || !viewers.contains(id) || entities.containsKey(id)) return;
            var entity = home.getWorld().spawn(home, type.getEntityClass(), created -> {
                created.setVisibleByDefault(false);
                properties.forEach((property, value) -> PropertyAccessors.of(property)
                        .ifPresent(accessor -> accessor.apply(created, value)));
                setPhysics(created, false);
            });
            viewer.showEntity(plugin, entity);
            entities.put(id, entity);
        });
    }

    private void removeEntity(final UUID viewer) {
        controllers.remove(viewer);
        var entity = entities.remove(viewer);
        if (entity != null) plugin.supply(entity, entity::remove);
    }
}
