// Stand-in for the Paper/Bukkit server API, written for this project from its callers.
package org.bukkit.damage;

/** When a damage type's damage grows with the world's difficulty. */
public enum DamageScaling {
    NEVER, WHEN_CAUSED_BY_LIVING_NON_PLAYER, ALWAYS
}
