// Stand-in for the Paper/Bukkit server API, written for this project from its callers.
package org.bukkit.entity;

public interface Axolotl extends Animals {
    boolean isPlayingDead();
    void setPlayingDead(boolean playingDead);
    Variant getVariant();
    void setVariant(Variant variant);

    enum Variant { LUCY, WILD }
}
