// Stand-in server runtime: the server, which loads the plug-ins, ticks, and carries out what a run's players do.
package standin;

import com.destroystokyo.paper.event.server.ServerExceptionEvent;
import com.destroystokyo.paper.exception.ServerPluginException;
import com.google.common.base.Preconditions;
import io.papermc.paper.plugin.bootstrap.BootstrapContext;
import io.papermc.paper.plugin.bootstrap.PluginBootstrap;
import io.papermc.paper.threadedregions.scheduler.GlobalRegionScheduler;
import io.papermc.paper.threadedregions.scheduler.RegionScheduler;
import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;
import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;
import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.block.data.BlockData;
import org.bukkit.damage.DamageSource;
import org.bukkit.damage.DamageType;
import org.bukkit.entity.Damageable;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.java.JavaPlugin;
import org.jspecify.annotations.NullMarked;
import org.jspecify.annotations.Nullable;
import standin.block.StandInBlockData;

/**
 * One region and one world. The thread that calls {@link #start()} is the server thread: the host
 * actions and {@link #tick(int)} are called from it.
 */
@NullMarked
public final class StandInServer implements Server {
    // Takes the lines of a sender that no plug-in's command matches, and answers that it is unknown.
    private static final StandInCommands NO_COMMANDS = new StandInCommands();

    private final Logger logger = Logger.getLogger("Server");
    private final File pluginsFolder;
    private final StandInPluginManager pluginManager = new StandInPluginManager(this);
    private final StandInScheduler scheduler = new StandInScheduler(this);
    private final StandInWorld world = new StandInWorld(this);
    private final Map<String, JavaPlugin> plugins = new LinkedHashMap<>();
    // Each plug-in's own tree, so an exception of a command's code is blamed on the plug-in that registered it.
    private final Map<Plugin, StandInCommands> commands = new LinkedHashMap<>();
    private final List<Player> players = new CopyOnWriteArrayList<>();
    private volatile @Nullable Thread thread;
    private volatile long tick;

    /** Its plug-ins folder is {@code directory/plugins}; it becomes the server of {@link Bukkit}. */
    public StandInServer(final Path directory) {
        pluginsFolder = directory.resolve("plugins").toFile();
        Bukkit.setServer(this);
    }

    /**
     * Loads every plug-in whose {@code paper-plugin.yml} is on the class path: all bootstrappers
     * first, then the registries are composed, then each main class is made and enabled.
     */
    public void start() {
        Preconditions.checkState(thread == null, "The server was already started");
        thread = Thread.currentThread();
        try {
            var descriptors = new ArrayList<Map<String, String>>();
            for (var urls = StandInServer.class.getClassLoader().getResources("paper-plugin.yml"); urls.hasMoreElements(); )
                descriptors.add(descriptor(urls.nextElement()));
            var bootstraps = new ArrayList<StandInLifecycle<BootstrapContext>>();
            for (var descriptor : descriptors) {
                if (!descriptor.containsKey("bootstrapper")) continue;
                var lifecycle = new StandInLifecycle<BootstrapContext>();
                ((PluginBootstrap) instance(descriptor.get("bootstrapper"))).bootstrap(() -> lifecycle);
                bootstraps.add(lifecycle);
            }
            bootstraps.forEach(StandInLifecycle::composeRegistries);
            for (var descriptor : descriptors) {
                var name = descriptor.get("name");
                var plugin = (JavaPlugin) instance(descriptor.get("main"));
                var lifecycle = new StandInLifecycle<Plugin>();
                plugin.init(this, name, lifecycle);
                plugins.put(name, plugin);
                plugin.setEnabled(true);
                var registrar = new StandInCommands();
                lifecycle.registerCommands(registrar);
                commands.put(plugin, registrar);
                logger.info("Enabled " + name);
            }
        } catch (IOException | ReflectiveOperationException e) {
            throw new IllegalStateException("Could not load the plug-ins", e);
        }
    }

    /** Disables the plug-ins in reverse order, dropping their handlers and tasks. */
    public void stop() {
        for (var plugin : List.copyOf(plugins.values()).reversed()) {
            try {
                plugin.setEnabled(false);
            } finally {
                pluginManager.unregister(plugin);
                scheduler.cancel(plugin);
            }
        }
        scheduler.cancel(null);
    }

    /** Places a new player with these permissions in the world, at the location (of {@link #world()}). */
    public Player join(final String name, final Location location, final String... permissions) {
        Preconditions.checkArgument(getPlayer(name) == null, "%s is already online", name);
        var player = StandInPlayer.create(this, world, name, location, Set.copyOf(Arrays.asList(permissions)));
        players.add(player);
        world.add(player);
        System.out.println("[" + name + "] joined");
        return player;
    }

    /** Runs the line as the player typed it (a leading slash is allowed) and returns the command's result. */
    public int command(final Player player, final String line) {
        var input = line.startsWith("/") ? line.substring(1) : line;
        var label = input.split(" ", 2)[0];
        // The plug-in whose tree offers the label to this player owns the command.
        var owner = commands.entrySet().stream().filter(entry -> entry.getValue().suggest(player, "").contains(label)).findFirst();
        try {
            return owner.map(Map.Entry::getValue).orElse(NO_COMMANDS).dispatch(player, input);
        } catch (RuntimeException e) {
            report(owner.orElseThrow().getKey(), "Command /" + label + " failed", e);
            player.sendMessage(Component.text("An internal error occurred while attempting to perform this command", NamedTextColor.RED));
            return 0;
        }
    }

    /** The completions the plug-ins' commands offer the player for the last word of the line. */
    public List<String> suggest(final Player player, final String line) {
        return commands.values().stream().flatMap(tree -> tree.suggest(player, line).stream()).toList();
    }

    /** The player's right click with the main hand on an entity it can see. */
    public void rightClick(final Player player, final Entity entity) {
        Preconditions.checkArgument(player.canSee(entity), "%s cannot see %s", player.getName(), entity);
        new PlayerInteractEntityEvent(player, entity, EquipmentSlot.HAND).callEvent();
    }

    /** The player's hit on an entity it can see: one point of player attack damage. */
    public void hit(final Player player, final Entity entity) {
        Preconditions.checkArgument(player.canSee(entity), "%s cannot see %s", player.getName(), entity);
        if (!(entity instanceof Damageable damageable)) throw new IllegalArgumentException(entity + " cannot be hit");
        damageable.damage(1, DamageSource.builder(DamageType.PLAYER_ATTACK).withCausingEntity(player).withDirectEntity(player).build());
    }

    /** Each tick runs the tasks due, then moves every valid entity. */
    public void tick(final int ticks) {
        Preconditions.checkState(isPrimaryThread(), "The server ticks on its own thread");
        for (var i = 0; i < ticks; i++) {
            scheduler.tick(++tick);
            for (var entity : world.getEntities()) if (entity.isValid()) StandInEntity.of(entity).tick();
        }
    }

    public long currentTick() {
        return tick;
    }

    public StandInWorld world() {
        return world;
    }

    public StandInScheduler scheduler() {
        return scheduler;
    }

    /** Fires a ServerExceptionEvent blaming the plug-in for the error. */
    public void report(final Plugin plugin, final Throwable error) {
        report(plugin, "Unhandled exception in " + plugin.getName(), error);
    }

    void report(final Plugin plugin, final String message, final Throwable error) {
        logger.log(Level.SEVERE, message, error);
        new ServerExceptionEvent(new ServerPluginException(message, error, plugin)).callEvent();
    }

    public @Nullable Plugin plugin(final String name) {
        return plugins.get(name);
    }

    @Override
    public StandInPluginManager getPluginManager() {
        return pluginManager;
    }

    @Override
    public GlobalRegionScheduler getGlobalRegionScheduler() {
        return scheduler;
    }

    @Override
    public RegionScheduler getRegionScheduler() {
        return scheduler;
    }

    @Override
    public @Nullable Player getPlayer(final UUID id) {
        return players.stream().filter(player -> player.getUniqueId().equals(id)).findAny().orElse(null);
    }

    public @Nullable Player getPlayer(final String name) {
        return players.stream().filter(player -> player.getName().equalsIgnoreCase(name)).findAny().orElse(null);
    }

    @Override
    public boolean isPrimaryThread() {
        return Thread.currentThread() == thread;
    }

    // A single region owns everything, so the server thread owns every place and entity.
    @Override
    public boolean isOwnedByCurrentRegion(final Location location) {
        return isPrimaryThread();
    }

    @Override
    public boolean isOwnedByCurrentRegion(final Entity entity) {
        return isPrimaryThread();
    }

    @Override
    public boolean isOwnedByCurrentRegion(final World world, final int chunkX, final int chunkZ) {
        return isPrimaryThread();
    }

    @Override
    public BlockData createBlockData(final String data) {
        return StandInBlockData.parse(data);
    }

    @Override
    public File getPluginsFolder() {
        return pluginsFolder;
    }

    public Logger getLogger() {
        return logger;
    }

    private static Object instance(final String name) throws ReflectiveOperationException {
        return Class.forName(name, true, StandInServer.class.getClassLoader()).getDeclaredConstructor().newInstance();
    }

    /** The top-level {@code key: value} lines; nested keys are indented and skipped. */
    private static Map<String, String> descriptor(final URL url) throws IOException {
        var keys = new HashMap<String, String>();
        try (var in = url.openStream()) {
            for (var line : new String(in.readAllBytes(), StandardCharsets.UTF_8).split("\\R")) {
                var colon = line.indexOf(':');
                if (colon > 0 && !Character.isWhitespace(line.charAt(0)) && line.charAt(0) != '#')
                    keys.put(line.substring(0, colon).strip(), line.substring(colon + 1).strip().replaceAll("^['\"]|['\"]$", ""));
            }
        }
        Preconditions.checkArgument(keys.containsKey("name") && keys.containsKey("main"), "%s names no name or main", url);
        return keys;
    }
}
