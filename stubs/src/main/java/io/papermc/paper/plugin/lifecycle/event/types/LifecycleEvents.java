// Stand-in for the Paper/Bukkit server API, written for this project from its callers.
package io.papermc.paper.plugin.lifecycle.event.types;

import io.papermc.paper.command.brigadier.Commands;
import io.papermc.paper.plugin.lifecycle.event.registrar.ReloadableRegistrarEvent;

import standin.StandInLifecycle;

public final class LifecycleEvents {
    /** Fired when the server registers commands, e.g. after a plug-in enables. */
    public static final LifecycleEventType<Object, ReloadableRegistrarEvent<Commands>, ?> COMMANDS = new StandInLifecycle.Type<>("commands");

    private LifecycleEvents() {
    }
}
