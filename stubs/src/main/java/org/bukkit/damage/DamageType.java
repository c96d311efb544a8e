// Stand-in for the Paper/Bukkit server API, written for this project from its callers.
package org.bukkit.damage;

import org.bukkit.Keyed;
import org.bukkit.NamespacedKey;
import standin.StandInDamageType;

/** An interface, as bootstraps register new damage types through the registry. */
public interface DamageType extends Keyed {
    DamageType GENERIC = of("generic", "generic", 0, DamageScaling.WHEN_CAUSED_BY_LIVING_NON_PLAYER);
    DamageType GENERIC_KILL = of("generic_kill", "genericKill", 0, DamageScaling.WHEN_CAUSED_BY_LIVING_NON_PLAYER);
    DamageType FALL = of("fall", "fall", 0, DamageScaling.WHEN_CAUSED_BY_LIVING_NON_PLAYER);
    DamageType IN_FIRE = of("in_fire", "inFire", 0.1f, DamageScaling.WHEN_CAUSED_BY_LIVING_NON_PLAYER);
    DamageType LAVA = of("lava", "lava", 0.1f, DamageScaling.WHEN_CAUSED_BY_LIVING_NON_PLAYER);
    DamageType DROWN = of("drown", "drown", 0, DamageScaling.WHEN_CAUSED_BY_LIVING_NON_PLAYER);
    DamageType EXPLOSION = of("explosion", "explosion", 0.1f, DamageScaling.ALWAYS);
    DamageType MOB_ATTACK = of("mob_attack", "mob", 0.1f, DamageScaling.WHEN_CAUSED_BY_LIVING_NON_PLAYER);
    DamageType PLAYER_ATTACK = of("player_attack", "player", 0.1f, DamageScaling.WHEN_CAUSED_BY_LIVING_NON_PLAYER);

    /**
     * Builds each constant directly, whereas Bukkit looks its constants up by key in the damage
     * type registry.
     */
    private static DamageType of(String key, String messageId, float exhaustion, DamageScaling scaling) {
        return new StandInDamageType(NamespacedKey.minecraft(key), messageId, exhaustion, scaling);
    }
}
