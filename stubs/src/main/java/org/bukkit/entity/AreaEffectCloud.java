// Stand-in for the Paper/Bukkit server API, written for this project from its callers.
package org.bukkit.entity;

import org.bukkit.Color;
import org.bukkit.Particle;
import org.bukkit.potion.PotionType;

/**
 * Declares only part of the Bukkit interface: custom potion effects, source and per-tick radius
 * growth are absent here.
 */
public interface AreaEffectCloud extends Entity {
    PotionType getBasePotionType();
    void setBasePotionType(PotionType basePotionType);
    Color getColor();
    void setColor(Color color);
    int getDurationOnUse();
    void setDurationOnUse(int durationOnUse);
    int getDuration();
    void setDuration(int duration);
    Particle getParticle();
    void setParticle(Particle particle);
    float getRadius();
    void setRadius(float radius);
    int getReapplicationDelay();
    void setReapplicationDelay(int reapplicationDelay);
    int getWaitTime();
    void setWaitTime(int waitTime);
}
