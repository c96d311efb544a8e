// Stand-in for the Paper/Bukkit server API, written for this project from its callers.
package org.bukkit.entity;

public interface Llama extends ChestedHorse {
    Color getColor();
    void setColor(Color color);

    enum Color { CREAMY, WHITE }
}
