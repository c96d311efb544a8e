// Stand-in for the Paper/Bukkit server API, written for this project from its callers.
package org.bukkit;

import org.bukkit.block.data.BlockData;
import org.bukkit.plugin.PluginManager;

public final class Bukkit {
    private static volatile Server server;

    private Bukkit() {
    }

    // The stand-in runtime sets a new server for each run, so a later server replaces an earlier one.
    public static void setServer(Server server) {
        Bukkit.server = server;
    }

    public static boolean isPrimaryThread() {
        return server.isPrimaryThread();
    }

    public static PluginManager getPluginManager() {
        return server.getPluginManager();
    }

    public static BlockData createBlockData(String data) {
        return server.createBlockData(data);
    }
}
