// Stand-in for the Paper/Bukkit server API, written for this project from its callers.
package com.destroystokyo.paper;

// Layers of a player skin as a bitmask: 0x01 cape, 0x02 jacket, 0x04 left sleeve, 0x08 right
// sleeve, 0x10 left pants leg, 0x20 right pants leg, 0x40 hat.
public final class SkinParts {
    private int raw;

    private SkinParts(final int raw) {
        this.raw = raw;
    }

    public static SkinParts allParts() {
        return new SkinParts(0x7F);
    }

    public int getRaw() {
        return raw;
    }

    public void setCapeEnabled(final boolean enabled) {
        set(0x01, enabled);
    }

    public void setJacketEnabled(final boolean enabled) {
        set(0x02, enabled);
    }

    public void setLeftSleeveEnabled(final boolean enabled) {
        set(0x04, enabled);
    }

    public void setRightSleeveEnabled(final boolean enabled) {
        set(0x08, enabled);
    }

    public void setLeftPantsEnabled(final boolean enabled) {
        set(0x10, enabled);
    }

    public void setRightPantsEnabled(final boolean enabled) {
        set(0x20, enabled);
    }

    public void setHatsEnabled(final boolean enabled) {
        set(0x40, enabled);
    }

    private void set(final int bit, final boolean enabled) {
        raw = enabled ? raw | bit : raw & ~bit;
    }

    @Override
    public boolean equals(final Object other) {
        return other instanceof SkinParts parts && raw == parts.raw;
    }

    @Override
    public int hashCode() {
        return raw;
    }
}
