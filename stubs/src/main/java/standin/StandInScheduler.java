// Stand-in server runtime: the global, region and entity schedulers, whose tasks run on the server thread as it ticks.
package standin;

import com.google.common.base.Preconditions;
import io.papermc.paper.threadedregions.scheduler.EntityScheduler;
import io.papermc.paper.threadedregions.scheduler.GlobalRegionScheduler;
import io.papermc.paper.threadedregions.scheduler.RegionScheduler;
import io.papermc.paper.threadedregions.scheduler.ScheduledTask;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;
import org.bukkit.Location;
import org.bukkit.entity.Entity;
import org.bukkit.plugin.Plugin;
import org.jspecify.annotations.NullMarked;
import org.jspecify.annotations.Nullable;

/** One region holds the whole world, so every scheduler shares one queue. */
@NullMarked
public final class StandInScheduler implements GlobalRegionScheduler, RegionScheduler {
    private final StandInServer server;
    private final List<Task> tasks = new CopyOnWriteArrayList<>();

    StandInScheduler(final StandInServer server) {
        this.server = server;
    }

    @Override
    public ScheduledTask runAtFixedRate(final Plugin plugin, final Consumer<ScheduledTask> task, final long initialDelayTicks, final long periodTicks) {
        Preconditions.checkArgument(initialDelayTicks >= 1 && periodTicks >= 1, "Delay and period must be at least one tick");
        return schedule(plugin, null, null, task, initialDelayTicks, periodTicks);
    }

    @Override
    public void execute(final Plugin plugin, final Location location, final Runnable task) {
        // The location is ignored here and the task joins the one shared queue, where Paper hands
        // it to the region that owns the location.
        schedule(plugin, null, null, scheduled -> task.run(), 1, 0);
    }

    /** The scheduler of the entity: its tasks retire once it is no longer valid. */
    public EntityScheduler entity(final Entity entity) {
        return (plugin, task, retired) -> entity.isValid() ? schedule(plugin, entity, retired, task, 1, 0) : null;
    }

    void tick(final long tick) {
        for (var task : tasks) if (task.next <= tick) task.run(tick);
    }

    /** Cancels the plug-in's tasks, or every task for null. */
    void cancel(final @Nullable Plugin plugin) {
        tasks.forEach(task -> {
            if (plugin == null || task.plugin == plugin) task.cancel();
        });
    }

    private Task schedule(final Plugin plugin, final @Nullable Entity entity, final @Nullable Runnable retired,
                          final Consumer<ScheduledTask> body, final long delay, final long period) {
        var task = new Task(plugin, entity, retired, body, period);
        task.next = server.currentTick() + delay;
        tasks.add(task);
        return task;
    }

    private final class Task implements ScheduledTask {
        private final Plugin plugin;
        private final @Nullable Entity entity;
        private final @Nullable Runnable retired;
        private final Consumer<ScheduledTask> body;
        private final long period;
        private volatile long next;
        private volatile boolean cancelled;

        private Task(final Plugin plugin, final @Nullable Entity entity, final @Nullable Runnable retired,
                     final Consumer<ScheduledTask> body, final long period) {
            this.plugin = plugin;
            this.entity = entity;
            this.retired = retired;
            this.body = body;
            this.period = period;
        }

        private void run(final long tick) {
            if (period > 0) next = tick + period;
            else tasks.remove(this);
            if (cancelled) return;
            try {
                if (entity == null || entity.isValid()) body.accept(this);
                else if (retired != null) retired.run();
            } catch (Throwable e) {
                server.report(plugin, "Task of " + plugin.getName() + " failed", e);
            }
        }

        public void cancel() {
            cancelled = true;
            tasks.remove(this);
        }
    }
}
