/*
 * Plug-in entry point. On enable it registers the character command and the listener, starts the
 * metrics context with error tracking, and schedules a tick of every character on each server
 * tick. On disable it despawns all characters and shuts the metrics down. The provider and the
 * message bundle are made with the plug-in and handed to commands and listeners. The two supply
 * methods let code touch a location or an entity from any thread by running the task on the region
 * thread that owns it.
 */
package net.calsalix.character.plugin;

import io.papermc.paper.plugin.lifecycle.event.types.LifecycleEvents;

import net.calsalix.character.Character;
import net.calsalix.character.metrics.faststats.ErrorTracker;
import net.calsalix.character.metrics.faststats.Metrics;
import net.calsalix.character.metrics.faststats.SimpleContext;
import net.calsalix.character.metrics.faststats.bukkit.BukkitContext;
import net.calsalix.character.plugin.character.PaperCharacter;
import net.calsalix.character.plugin.character.PaperCharacterProvider;
import net.calsalix.character.plugin.command.CharacterCommand;
import net.calsalix.character.plugin.listener.CharacterListener;

import org.bukkit.Location;
import org.bukkit.entity.Entity;
import org.bukkit.plugin.java.JavaPlugin;
import org.jspecify.annotations.NullMarked;
import org.jspecify.annotations.Nullable;

@NullMarked
@SuppressWarnings("UnstableApiUsage")
public final class CharacterPlugin extends JavaPlugin {
    private final PaperCharacterProvider characterProvider = new PaperCharacterProvider(this);
    private final MessageBundle bundle = new MessageBundle();
    /**
     * Null until onEnable builds it, so onDisable checks it before shutting down.
     */
    private @Nullable SimpleContext fastStats;

    @Override
    public void onEnable() {
        getLifecycleManager().registerEventHandler(LifecycleEvents.COMMANDS,
                event -> event.registrar().register(CharacterCommand.create(this).build()));
        getServer().getPluginManager().registerEvents(new CharacterListener(this), this);
        // Assigned to both the field and a local; the local is the non-null view used by the next
        // two calls.
        var fastStats = this.fastStats = BukkitContext.builder(this)
                .tokenResource(getClass().getClassLoader(), "characters")
                .metrics(Metrics.Factory::create)
                .errorTrackerService(ErrorTracker.create())
                .build();
        fastStats.ready();
        fastStats.startSubmission();
        // Characters tick from the global region; each controller then runs on its entity's thread.
        getServer().getGlobalRegionScheduler().runAtFixedRate(this, task -> characterProvider.getCharacters()
                .forEach(character -> ((PaperCharacter) character).tick()), 1, 1);
    }

    @Override
    public void onDisable() {
        // Despawning removes every viewer's entity and closes the character's doors before the
        // plug-in stops.
        characterProvider.getCharacters().forEach(Character::despawn);
        if (fastStats != null) fastStats.shutdown();
    }

    public PaperCharacterProvider characterProvider() {
        return characterProvider;
    }

    public MessageBundle bundle() {
        return bundle;
    }

    /**
     * Runs the task on the thread owning the location: at once when already there.
     */
    public void supply(final Location location, final Runnable task) {
        // Runs inline when the current thread owns the location, so a caller already on that
        // region sees the task done when supply returns; otherwise it is queued and runs later.
        if (getServer().isOwnedByCurrentRegion(location)) task.run();
        else getServer().getRegionScheduler().execute(this, location, task);
    }

    /**
     * Runs the task on the entity's thread: at once when already there.
     */
    public void supply(final Entity entity, final Runnable task) {
        // With no retired callback, nothing runs in place of the task if the entity is removed
        // before the scheduler reaches it.
        if (getServer().isOwnedByCurrentRegion(entity)) task.run();
        else entity.getScheduler().run(this, scheduled -> task.run(), null);
    }
}
