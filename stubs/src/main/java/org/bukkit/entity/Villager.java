// Stand-in for the Paper/Bukkit server API, written for this project from its callers.
package org.bukkit.entity;

import standin.KeyedEnum;

public interface Villager extends AbstractVillager {
    Profession getProfession();
    void setProfession(Profession profession);
    int getVillagerLevel();
    void setVillagerLevel(int villagerLevel);
    Type getVillagerType();
    void setVillagerType(Type villagerType);

    enum Profession implements KeyedEnum {
        NONE, ARMORER;
    }

    enum Type implements KeyedEnum {
        DESERT, JUNGLE;
    }
}
