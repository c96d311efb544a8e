// Stand-in for the Paper/Bukkit server API, written for this project from its callers.
package org.bukkit.entity;

public interface Spellcaster extends Raider {
    Spell getSpell();
    void setSpell(Spell spell);

    enum Spell { NONE, SUMMON_VEX }
}
