// Stand-in server runtime: registers plug-ins' @EventHandler methods by reflection and calls them by priority.
package standin;

import com.destroystokyo.paper.event.server.ServerExceptionEvent;
import com.google.common.base.Preconditions;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.UndeclaredThrowableException;
import java.util.Arrays;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Level;
import java.util.stream.Stream;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.RegisteredListener;
import org.jspecify.annotations.NullMarked;
import org.jspecify.annotations.Nullable;

@NullMarked
public final class StandInPluginManager implements PluginManager {
    private final StandInServer server;
    // Handler lists are static per event class, so a stopping server must empty what its plug-ins filled.
    private final Set<HandlerList> lists = ConcurrentHashMap.newKeySet();

    StandInPluginManager(final StandInServer server) {
        this.server = server;
    }

    @Override
    public void registerEvents(final Listener listener, final Plugin plugin) {
        // Bukkit's manager refuses listeners from a plug-in that is not enabled, but this one
        // registers them regardless.
        var type = listener.getClass();
        // Declared methods too: a handler of a non-public listener class is reached through setAccessible.
        Stream.concat(Arrays.stream(type.getMethods()), Arrays.stream(type.getDeclaredMethods())).distinct()
                .filter(method -> method.isAnnotationPresent(EventHandler.class) && !method.isBridge())
                .forEach(method -> {
                    var parameters = method.getParameterTypes();
                    // A handler with the wrong parameters makes registration throw here, where
                    // Bukkit logs the bad signature and skips that method.
                    Preconditions.checkArgument(parameters.length == 1 && Event.class.isAssignableFrom(parameters[0]),
                            "%s does not take one event", method);
                    var event = parameters[0];
                    var handler = method.getAnnotation(EventHandler.class);
                    var list = handlers(event);
                    method.setAccessible(true);
                    lists.add(list);
                    list.register(new RegisteredListener(listener, plugin, handler.priority(), handler.ignoreCancelled(), called -> {
                        // A superclass's list also carries its subclasses' events.
                        if (!event.isInstance(called)) return;
                        try {
                            method.invoke(listener, called);
                        } catch (InvocationTargetException e) {
                            throw new UndeclaredThrowableException(e.getCause());
                        } catch (IllegalAccessException e) {
                            throw new IllegalStateException(e);
                        }
                    }));
                });
    }

    @Override
    public void callEvent(final Event event) {
        var name = event.getClass().getSimpleName();
        if (event.isAsynchronous() == server.isPrimaryThread()) throw new IllegalStateException(name
                + (event.isAsynchronous() ? " is asynchronous and cannot be fired from the server thread" : " can only be fired from the server thread"));
        for (var listener : event.getHandlers().getRegisteredListeners()) {
            if (listener.ignoreCancelled() && event instanceof Cancellable cancellable && cancellable.isCancelled()) continue;
            try {
                listener.executor().accept(event);
            } catch (Throwable e) {
                var cause = e instanceof UndeclaredThrowableException undeclared ? undeclared.getCause() : e;
                var message = "Could not pass event " + name + " to " + listener.plugin().getName();
                // Reporting a failed exception handler would fire the same event again, without end.
                if (event instanceof ServerExceptionEvent) server.getLogger().log(Level.SEVERE, message, cause);
                else server.report(listener.plugin(), message, cause);
            }
        }
    }

    @Override
    public @Nullable Plugin getPlugin(final String name) {
        return server.plugin(name);
    }

    void unregister(final Plugin plugin) {
        lists.forEach(list -> list.unregister(plugin));
    }

    private static HandlerList handlers(final Class<?> event) {
        try {
            // Also finds a superclass's getHandlerList, as for EntityDamageByEntityEvent.
            return (HandlerList) event.getMethod("getHandlerList").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(event.getName() + " has no static getHandlerList()", e);
        }
    }
}
