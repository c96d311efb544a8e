// Stand-in server runtime: a damage type as the game's constants and the registry's compose builder make it.
package standin;

import org.bukkit.NamespacedKey;
import org.bukkit.damage.DamageScaling;
import org.bukkit.damage.DamageType;

public record StandInDamageType(NamespacedKey key, String messageId, float exhaustion, DamageScaling damageScaling)
        implements DamageType {
    @Override
    public NamespacedKey getKey() {
        return key;
    }
}
