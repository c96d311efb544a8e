// Stand-in for the Paper/Bukkit server API, written for this project from its callers.
package org.bukkit.entity;

public enum Pose {
    STANDING, FALL_FLYING, SLEEPING, SWIMMING, SPIN_ATTACK, SNEAKING, SITTING
}
