// Stand-in for the Paper/Bukkit server API, written for this project from its callers.
package org.bukkit.entity;

public interface Panda extends Animals, Sittable {
    boolean isEating();
    void setEating(boolean eating);
    Gene getMainGene();
    void setMainGene(Gene mainGene);
    Gene getHiddenGene();
    void setHiddenGene(Gene hiddenGene);
    boolean isOnBack();
    void setOnBack(boolean onBack);
    boolean isRolling();
    void setRolling(boolean rolling);
    boolean isSneezing();
    void setSneezing(boolean sneezing);

    enum Gene { NORMAL, LAZY }
}
