// Stand-in for the Paper/Bukkit server API, written for this project from its callers.
package org.bukkit;

import com.google.common.base.Preconditions;

/** An immutable colour with alpha, held as 0xAARRGGBB. */
public final class Color {
    private final int argb;

    private Color(int argb) {
        this.argb = argb;
    }

    /** An opaque colour. @throws IllegalArgumentException when bits above 0xFFFFFF are set */
    public static Color fromRGB(int rgb) {
        Preconditions.checkArgument((rgb >>> 24) == 0, "Extraneous data in: %s", Integer.toHexString(rgb));
        return new Color(0xFF000000 | rgb);
    }

    public static Color fromARGB(int argb) {
        return new Color(argb);
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof Color color && color.argb == argb;
    }

    @Override
    public int hashCode() {
        return argb;
    }

    @Override
    public String toString() {
        return "Color:[argb0x" + Integer.toHexString(argb).toUpperCase() + "]";
    }
}
