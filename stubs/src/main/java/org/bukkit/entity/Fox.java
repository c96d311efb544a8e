// Stand-in for the Paper/Bukkit server API, written for this project from its callers.
package org.bukkit.entity;

public interface Fox extends Animals, Sittable {
    boolean isCrouching();
    void setCrouching(boolean crouching);
    boolean isLeaping();
    void setLeaping(boolean leaping);
    boolean isFaceplanted();
    void setFaceplanted(boolean faceplanted);
    boolean isInterested();
    void setInterested(boolean interested);
    Type getFoxType();
    void setFoxType(Type foxType);
    void setSleeping(boolean sleeping);

    enum Type { RED, SNOW }
}
