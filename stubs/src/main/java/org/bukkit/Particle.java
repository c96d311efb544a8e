// Stand-in for the Paper/Bukkit server API, written for this project from its callers.
package org.bukkit;

public enum Particle {
    ENTITY_EFFECT, BLOCK, CRIT, SWEEP_ATTACK
}
