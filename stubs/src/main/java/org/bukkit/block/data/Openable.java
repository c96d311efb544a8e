// Stand-in for the Paper/Bukkit server API, written for this project from its callers.
package org.bukkit.block.data;

public interface Openable extends BlockData {
    boolean isOpen();

    void setOpen(boolean open);
}
