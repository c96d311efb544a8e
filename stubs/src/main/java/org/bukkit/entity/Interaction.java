// Stand-in for the Paper/Bukkit server API, written for this project from its callers.
package org.bukkit.entity;

public interface Interaction extends Entity {
    float getInteractionHeight();
    void setInteractionHeight(float interactionHeight);
    float getInteractionWidth();
    void setInteractionWidth(float interactionWidth);
    boolean isResponsive();
    void setResponsive(boolean responsive);
}
