// Stand-in for the Paper/Bukkit server API, written for this project from its callers.
package org.bukkit.entity;

public interface Rabbit extends Animals {
    Type getRabbitType();
    void setRabbitType(Type rabbitType);

    enum Type { BROWN, WHITE }
}
