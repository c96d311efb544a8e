// Stand-in for the Paper/Bukkit server API, written for this project from its callers.
package org.bukkit.entity;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.SoundCategory;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.EntityEquipment;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.plugin.Plugin;
import org.jspecify.annotations.Nullable;

/**
 * Extends LivingEntity directly here; in Bukkit, Player extends HumanEntity, which in turn extends
 * LivingEntity.
 */
public interface Player extends LivingEntity, CommandSender {
    @Override
    EntityEquipment getEquipment();
    GameMode getGameMode();
    boolean canSee(Entity entity);
    void showEntity(Plugin plugin, Entity entity);
    boolean canUseEquipmentSlot(EquipmentSlot slot);
    void playSound(Location location, Sound sound, SoundCategory category, float volume, float pitch);
    void spawnParticle(Particle particle, double x, double y, double z, int count, double offsetX, double offsetY, double offsetZ, double extra);
    <T> void spawnParticle(Particle particle, Location location, int count, double offsetX, double offsetY, double offsetZ, double extra, @Nullable T data);
}
