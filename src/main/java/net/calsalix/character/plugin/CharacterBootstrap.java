/*
 * Registers a custom damage type during Paper's bootstrap phase. The type is keyed
 * characters:mannequin_attack, uses the player message id, costs 0.1 exhaustion and never scales
 * with difficulty.
 */
package net.calsalix.character.plugin;

import io.papermc.paper.plugin.bootstrap.BootstrapContext;
import io.papermc.paper.plugin.bootstrap.PluginBootstrap;
import io.papermc.paper.registry.RegistryKey;
import io.papermc.paper.registry.TypedKey;
import io.papermc.paper.registry.data.DamageTypeRegistryEntry;
import io.papermc.paper.registry.event.RegistryComposeEvent;
import io.papermc.paper.registry.event.RegistryEvents;

import net.kyori.adventure.key.Key;

import org.bukkit.damage.DamageScaling;
import org.bukkit.damage.DamageType;
import org.jspecify.annotations.NullMarked;

@NullMarked
@SuppressWarnings("UnstableApiUsage")
public final class CharacterBootstrap implements PluginBootstrap {

    /**
     * Public so other code can refer to the registered damage type by this key.
     */
    public static final TypedKey<DamageType> MANNEQUIN_ATTACK = TypedKey.create(
            RegistryKey.DAMAGE_TYPE,
            Key.key("characters", "mannequin_attack")
    );

    @Override
    public void bootstrap(BootstrapContext context) {
        // The handler runs on the damage-type registry's compose event, the point at which new
        // entries can still be added to it.
        context.getLifecycleManager().registerEventHandler(RegistryEvents.DAMAGE_TYPE.compose()
                .newHandler((RegistryComposeEvent<DamageType, DamageTypeRegistryEntry.Builder> event) -> event.registry()
                        .register(MANNEQUIN_ATTACK, builder -> builder
                                .messageId("player")
                                .exhaustion(0.1f)
                                .damageScaling(DamageScaling.NEVER)
                        )));
    }
}
