// Stand-in for the Paper/Bukkit server API, written for this project from its callers.
package io.papermc.paper.math;

// Angles in degrees around each axis.
public record Rotations(double x, double y, double z) {
}
