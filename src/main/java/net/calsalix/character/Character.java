package net.calsalix.character;

import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;

import net.calsalix.character.action.ActionType;
import net.calsalix.character.action.ClickAction;
import net.calsalix.character.goal.Goal;
import net.calsalix.character.property.EntityProperty;

import org.bukkit.Location;
import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.Unmodifiable;
import org.jspecify.annotations.NullMarked;
import org.jspecify.annotations.Nullable;

/**
 * A character shown to each of its viewers through an entity of its own.
 */
@NullMarked
public interface Character {
    @Contract(pure = true)
    String getName();

    @Contract(pure = true)
    Optional<ClickAction<?>> getAction(String name);

    /**
     * @return the actions by name, in the order they were added
     */
    @Contract(pure = true)
    @Unmodifiable Map<String, ClickAction<?>> getActions();

    /**
     * An action under the same name is replaced, its notifications included.
     */
    @Contract(mutates = "this")
    <T> ClickAction<T> addAction(String name, ActionType<T> type, T input);

    @Contract(pure = true)
    @Unmodifiable List<Goal> getGoals();

    /**
     * @return {@code false} when the goal is already present
     */
    @Contract(mutates = "this")
    boolean addGoal(Goal goal);

    @Contract(mutates = "this")
    boolean removeGoal(Goal goal);

    /**
     * @return a copy of the home location
     */
    @Contract(value = "-> new", pure = true)
    Location getLocation();

    /**
     * Fires the {@link net.calsalix.character.event.CharacterLoadEvent}.
     */
    @Contract(mutates = "this")
    boolean spawn(Location location);

    /**
     * Closes every door the character opened and fires the
     * {@link net.calsalix.character.event.CharacterUnloadEvent}.
     */
    @Contract(mutates = "this")
    void despawn();

    /**
     * @return {@code false} when the {@link net.calsalix.character.event.CharacterTeleportEvent} was cancelled
     */
    @Contract(mutates = "this")
    boolean teleport(Location location);

    @Contract(pure = true)
    @Unmodifiable Set<UUID> getViewers();

    /**
     * @return {@code false} when already a viewer or the viewer event was cancelled
     */
    @Contract(mutates = "this")
    boolean addViewer(UUID viewer);

    @Contract(mutates = "this")
    boolean removeViewer(UUID viewer);

    /**
     * Whether all viewer entities share one movement state instead of moving each on their own.
     */
    @Contract(pure = true)
    boolean movesAlike();

    @Contract(mutates = "this")
    void setMovesAlike(boolean movesAlike);

    @Contract(pure = true)
    <E, T> Optional<T> getProperty(EntityProperty<E, T> property);

    /**
     * Applies the value to every entity of a fitting type, now and when spawned; {@code null} clears it.
     */
    @Contract(mutates = "this")
    <E, T> void setProperty(EntityProperty<E, T> property, @Nullable T value);
}
