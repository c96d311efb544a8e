// Stand-in for the Paper/Bukkit server API, written for this project from its callers.
package org.bukkit.plugin;

import java.util.logging.Logger;
import org.bukkit.Server;

public interface Plugin {
    String getName();

    Server getServer();

    Logger getLogger();
}
