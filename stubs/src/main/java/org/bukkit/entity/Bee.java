// Stand-in for the Paper/Bukkit server API, written for this project from its callers.
package org.bukkit.entity;

import net.kyori.adventure.util.TriState;

public interface Bee extends Animals {
    boolean hasNectar();
    void setHasNectar(boolean hasNectar);
    boolean hasStung();
    void setHasStung(boolean hasStung);
    TriState getRollingOverride();
    void setRollingOverride(TriState rollingOverride);
}
