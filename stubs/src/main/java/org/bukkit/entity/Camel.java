// Stand-in for the Paper/Bukkit server API, written for this project from its callers.
package org.bukkit.entity;

public interface Camel extends AbstractHorse {
    boolean isDashing();
    void setDashing(boolean dashing);
}
