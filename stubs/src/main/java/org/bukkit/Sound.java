// Stand-in for the Paper/Bukkit server API, written for this project from its callers.
package org.bukkit;

import net.kyori.adventure.key.Key;

/**
 * Holds only the sounds listed here, whereas Bukkit's Sound names every sound in the game.
 */
public enum Sound implements Keyed, net.kyori.adventure.sound.Sound.Type {
    BLOCK_WOODEN_DOOR_OPEN("block.wooden_door.open"),
    BLOCK_WOODEN_DOOR_CLOSE("block.wooden_door.close"),
    BLOCK_FENCE_GATE_OPEN("block.fence_gate.open"),
    BLOCK_FENCE_GATE_CLOSE("block.fence_gate.close"),
    BLOCK_COPPER_DOOR_OPEN("block.copper_door.open"),
    BLOCK_COPPER_DOOR_CLOSE("block.copper_door.close"),
    BLOCK_NETHER_WOOD_DOOR_OPEN("block.nether_wood_door.open"),
    BLOCK_NETHER_WOOD_DOOR_CLOSE("block.nether_wood_door.close"),
    BLOCK_NETHER_WOOD_FENCE_GATE_OPEN("block.nether_wood_fence_gate.open"),
    BLOCK_NETHER_WOOD_FENCE_GATE_CLOSE("block.nether_wood_fence_gate.close"),
    BLOCK_BAMBOO_WOOD_DOOR_OPEN("block.bamboo_wood_door.open"),
    BLOCK_BAMBOO_WOOD_DOOR_CLOSE("block.bamboo_wood_door.close"),
    BLOCK_BAMBOO_WOOD_FENCE_GATE_OPEN("block.bamboo_wood_fence_gate.open"),
    BLOCK_BAMBOO_WOOD_FENCE_GATE_CLOSE("block.bamboo_wood_fence_gate.close"),
    BLOCK_CHERRY_WOOD_DOOR_OPEN("block.cherry_wood_door.open"),
    BLOCK_CHERRY_WOOD_DOOR_CLOSE("block.cherry_wood_door.close"),
    BLOCK_CHERRY_WOOD_FENCE_GATE_OPEN("block.cherry_wood_fence_gate.open"),
    BLOCK_CHERRY_WOOD_FENCE_GATE_CLOSE("block.cherry_wood_fence_gate.close"),
    ENTITY_EXPERIENCE_ORB_PICKUP("entity.experience_orb.pickup"),
    ENTITY_PLAYER_ATTACK_CRIT("entity.player.attack.crit"),
    ENTITY_PLAYER_ATTACK_KNOCKBACK("entity.player.attack.knockback"),
    ENTITY_PLAYER_ATTACK_NODAMAGE("entity.player.attack.nodamage"),
    ENTITY_PLAYER_ATTACK_STRONG("entity.player.attack.strong"),
    ENTITY_PLAYER_ATTACK_SWEEP("entity.player.attack.sweep");

    private final NamespacedKey key;

    Sound(String key) {
        this.key = NamespacedKey.minecraft(key);
    }

    @Override
    public NamespacedKey getKey() {
        return key;
    }

    // Both parents declare key(); this one answers for both.
    @Override
    public Key key() {
        return key;
    }
}
