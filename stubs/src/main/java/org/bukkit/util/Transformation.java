// Stand-in for the Paper/Bukkit server API, written for this project from its callers.
package org.bukkit.util;

/**
 * A display's transformation as plain values; the project only stores and hands it back, so the
 * rotations are left out.
 */
public record Transformation(Vector translation, Vector scale) {
}
