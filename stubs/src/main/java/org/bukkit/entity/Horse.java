// Stand-in for the Paper/Bukkit server API, written for this project from its callers.
package org.bukkit.entity;

public interface Horse extends AbstractHorse {
    Color getColor();
    void setColor(Color color);
    Style getStyle();
    void setStyle(Style style);

    enum Color { WHITE, CREAMY, DARK_BROWN }

    enum Style { NONE, WHITE }
}
