// Stand-in for the Paper/Bukkit server API, written for this project from its callers.
package io.papermc.paper.command.brigadier;

import org.bukkit.command.CommandSender;

/** Who runs a command. */
public interface CommandSourceStack {
    CommandSender getSender();
}
