/*
 * Turns Bukkit events on entities that belong to characters into the plugin's character events,
 * then applies their outcome back to the Bukkit event. Each handler first maps the entity to its
 * character through the provider. Damage and death handlers also map it to the online player who
 * views that entity. Right clicks and player hits both pass through interact, which fires an
 * interaction event and then runs the character's own interact and every action. A death fires a
 * death event and then a respawn event, which decides whether the character respawns for that
 * viewer.
 */
package net.calsalix.character.plugin.listener;

import java.util.Optional;

import net.calsalix.character.action.ClickType;
import net.calsalix.character.event.CharacterDamageEvent;
import net.calsalix.character.event.CharacterDeathEvent;
import net.calsalix.character.event.CharacterRespawnEvent;
import net.calsalix.character.event.PlayerCharacterInteractEvent;
import net.calsalix.character.plugin.CharacterPlugin;
import net.calsalix.character.plugin.character.PaperCharacter;

import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.jspecify.annotations.NullMarked;

/**
 * Turns what happens to a character's entities into character events.
 */
@NullMarked
public record CharacterListener(CharacterPlugin plugin) implements Listener {
    @EventHandler(ignoreCancelled = true)
    public void onInteract(final PlayerInteractEntityEvent event) {
        // The off hand fires a second event for the same click.
        if (event.getHand() != EquipmentSlot.HAND) return;
        // Only right clicks are handled here; left clicks arrive as damage events in onDamage.
        character(event.getRightClicked()).ifPresent(character -> interact(event.getPlayer(), character, ClickType.RIGHT));
    }

    @EventHandler(ignoreCancelled = true)
    public void onDamage(final EntityDamageEvent event) {
        var entity = event.getEntity();
        var character = character(entity).orElse(null);
        // Entities that are not characters are left untouched.
        if (character == null) return;
        // A player's hit is the left click on a character, and still damages it.
        if (event instanceof EntityDamageByEntityEvent byEntity && byEntity.getDamager() instanceof Player player)
            interact(player, character, ClickType.LEFT);
        // The damage event fires only when the entity maps to an online viewer. Without one the
        // Bukkit damage goes ahead unchanged.
        viewer(character, entity).ifPresent(viewer -> {
            var damage = new CharacterDamageEvent(character, viewer, event.getDamageSource(), event.getDamage());
            // callEvent returns false when a listener cancelled the event. Otherwise the
            // listener's amount replaces the original, so setDamage(5) makes the entity lose 5
            // health whatever the hit dealt.
            if (damage.callEvent()) event.setDamage(damage.getDamage());
            else event.setCancelled(true);
        });
    }

    @EventHandler
    public void onDeath(final EntityDeathEvent event) {
        var entity = event.getEntity();
        // This handler has no ignoreCancelled flag and fires nothing unless the dead entity maps
        // to both a character and an online viewer.
        character(entity).ifPresent(character -> viewer(character, entity).ifPresent(viewer -> {
            new CharacterDeathEvent(character, viewer).callEvent();
            // The death event's result is ignored. Only a cancelled respawn event stops
            // character.respawn for this viewer.
            if (new CharacterRespawnEvent(character, viewer).callEvent()) character.respawn(viewer);
        }));
    }

    private void interact(final Player player, final PaperCharacter character, final ClickType click) {
        // Sneaking turns LEFT into SHIFT_LEFT and RIGHT into SHIFT_RIGHT. When not sneaking the
        // click passes through unchanged.
        var type = !player.isSneaking() ? click : click == ClickType.LEFT ? ClickType.SHIFT_LEFT : ClickType.SHIFT_RIGHT;
        // A cancelled interaction skips both the character's interact and all of its actions.
        if (!new PlayerCharacterInteractEvent(character, player, type).callEvent()) return;
        character.interact(player);
        // Every action runs on every click, whatever the click type, in the order the actions map
        // yields its values.
        character.getActions().values().forEach(action -> action.invoke(player, character));
    }

    private Optional<PaperCharacter> character(final Entity entity) {
        // Every character the provider makes is a PaperCharacter.
        return plugin.characterProvider().getCharacter(entity).map(PaperCharacter.class::cast);
    }

    private Optional<Player> viewer(final PaperCharacter character, final Entity entity) {
        // A viewer who is offline maps to empty, because getPlayer returns null and Optional.map
        // drops a null result.
        return character.viewer(entity).map(plugin.getServer()::getPlayer);
    }
}
