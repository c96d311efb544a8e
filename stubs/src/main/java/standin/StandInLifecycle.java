// Stand-in server runtime: keeps the lifecycle event handlers of a bootstrap or a plug-in and fires them when the server says.
package standin;

import io.papermc.paper.plugin.lifecycle.event.LifecycleEvent;
import io.papermc.paper.plugin.lifecycle.event.LifecycleEventManager;
import io.papermc.paper.plugin.lifecycle.event.handler.LifecycleEventHandler;
import io.papermc.paper.plugin.lifecycle.event.handler.configuration.LifecycleEventHandlerConfiguration;
import io.papermc.paper.plugin.lifecycle.event.types.LifecycleEventType;
import io.papermc.paper.plugin.lifecycle.event.types.LifecycleEvents;
import io.papermc.paper.registry.event.RegistryEvents;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The lifecycle manager of one owner: make one for each bootstrap context and each plug-in. The
 * server composes the registries after the bootstraps ran and registers a plug-in's commands once
 * it has enabled.
 */
public final class StandInLifecycle<O> implements LifecycleEventManager<O> {
    private final List<Handler<?, ?>> handlers = new CopyOnWriteArrayList<>();

    @Override
    public <E extends LifecycleEvent> void registerEventHandler(final LifecycleEventType<? super O, E, ?> eventType, final LifecycleEventHandler<? super E> eventHandler) {
        handlers.add(new Handler<O, E>(eventType, eventHandler));
    }

    @Override
    public void registerEventHandler(final LifecycleEventHandlerConfiguration<? super O> handlerConfiguration) {
        handlers.add((Handler<?, ?>) handlerConfiguration);
    }

    /** Runs the registry compose handlers into the server's registries, before plug-ins enable. */
    public void composeRegistries() {
        fire(RegistryEvents.DAMAGE_TYPE.compose(), () -> StandInRegistries.INSTANCE::composeDamageType);
    }

    /** Runs the COMMANDS handlers, which register their commands into the given tree. */
    public void registerCommands(final StandInCommands commands) {
        fire(LifecycleEvents.COMMANDS, () -> commands);
    }

    @SuppressWarnings("unchecked")
    private <E extends LifecycleEvent> void fire(final LifecycleEventType<?, E, ?> type, final E event) {
        for (var handler : handlers) {
            if (handler.type().equals(type)) ((LifecycleEventHandler<E>) handler.handler()).run(event);
        }
    }

    /** A lifecycle event type, told apart by its name. */
    public record Type<O, E extends LifecycleEvent>(String name) implements LifecycleEventType<O, E, Handler<O, E>> {
        @Override
        public Handler<O, E> newHandler(final LifecycleEventHandler<? super E> handler) {
            return new Handler<>(this, handler);
        }
    }

    public record Handler<O, E extends LifecycleEvent>(LifecycleEventType<?, E, ?> type, LifecycleEventHandler<? super E> handler)
            implements LifecycleEventHandlerConfiguration<O> {
    }
}
