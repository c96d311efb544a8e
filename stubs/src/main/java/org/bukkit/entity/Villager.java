// Stand-in for the Paper/Bukkit server API, written for this project from its callers.
package org.bukkit.entity;

import java.util.Locale;
import org.bukkit.Keyed;
import org.bukkit.NamespacedKey;

public interface Villager extends AbstractVillager {
    Profession getProfession();
    void setProfession(Profession profession);
    int getVillagerLevel();
    void setVillagerLevel(int villagerLevel);
    Type getVillagerType();
    void setVillagerType(Type villagerType);

    enum Profession implements Keyed {
        NONE, ARMORER;

        @Override
        public NamespacedKey getKey() {
            return NamespacedKey.minecraft(name().toLowerCase(Locale.ROOT));
        }
    }

    enum Type implements Keyed {
        DESERT, JUNGLE;

        @Override
        public NamespacedKey getKey() {
            return NamespacedKey.minecraft(name().toLowerCase(Locale.ROOT));
        }
    }
}
