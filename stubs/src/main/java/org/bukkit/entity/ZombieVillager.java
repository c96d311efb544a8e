// Stand-in for the Paper/Bukkit server API, written for this project from its callers.
package org.bukkit.entity;

public interface ZombieVillager extends Zombie {
    Villager.Profession getVillagerProfession();
    void setVillagerProfession(Villager.Profession villagerProfession);
    Villager.Type getVillagerType();
    void setVillagerType(Villager.Type villagerType);
}
