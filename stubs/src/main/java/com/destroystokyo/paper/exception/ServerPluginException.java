// Stand-in for the Paper/Bukkit server API, written for this project from its callers.
package com.destroystokyo.paper.exception;

import org.bukkit.plugin.Plugin;

/** An exception a plug-in's handler, command or task threw. */
public class ServerPluginException extends ServerException {
    private final Plugin responsiblePlugin;

    public ServerPluginException(String message, Throwable cause, Plugin responsiblePlugin) {
        super(message, cause);
        this.responsiblePlugin = responsiblePlugin;
    }

    public Plugin getResponsiblePlugin() {
        return responsiblePlugin;
    }
}
