// Stand-in for the Paper/Bukkit server API, written for this project from its callers.
package io.papermc.paper.registry;

import net.kyori.adventure.key.Key;
import net.kyori.adventure.key.Keyed;

import org.bukkit.Art;
import org.bukkit.Sound;
import org.bukkit.damage.DamageType;
import org.bukkit.entity.Cat;
import org.bukkit.entity.Chicken;
import org.bukkit.entity.Cow;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Frog;
import org.bukkit.entity.Pig;
import org.bukkit.entity.Villager;
import org.bukkit.entity.Wolf;
import org.bukkit.entity.ZombieNautilus;

/** Names a registry and the type of its entries. */
public interface RegistryKey<T> extends Keyed {
    /**
     * This stub declares only these registries, while Paper's RegistryKey has many more, such as
     * BLOCK and ITEM.
     */
    RegistryKey<DamageType> DAMAGE_TYPE = create("damage_type");
    RegistryKey<Sound> SOUND_EVENT = create("sound_event");
    RegistryKey<EntityType> ENTITY_TYPE = create("entity_type");
    RegistryKey<Cat.Type> CAT_VARIANT = create("cat_variant");
    RegistryKey<Cat.SoundVariant> CAT_SOUND_VARIANT = create("cat_sound_variant");
    RegistryKey<Chicken.Variant> CHICKEN_VARIANT = create("chicken_variant");
    RegistryKey<Chicken.SoundVariant> CHICKEN_SOUND_VARIANT = create("chicken_sound_variant");
    RegistryKey<Cow.Variant> COW_VARIANT = create("cow_variant");
    RegistryKey<Cow.SoundVariant> COW_SOUND_VARIANT = create("cow_sound_variant");
    RegistryKey<Frog.Variant> FROG_VARIANT = create("frog_variant");
    RegistryKey<Art> PAINTING_VARIANT = create("painting_variant");
    RegistryKey<Pig.Variant> PIG_VARIANT = create("pig_variant");
    RegistryKey<Pig.SoundVariant> PIG_SOUND_VARIANT = create("pig_sound_variant");
    RegistryKey<Villager.Profession> VILLAGER_PROFESSION = create("villager_profession");
    RegistryKey<Villager.Type> VILLAGER_TYPE = create("villager_type");
    RegistryKey<Wolf.Variant> WOLF_VARIANT = create("wolf_variant");
    RegistryKey<Wolf.SoundVariant> WOLF_SOUND_VARIANT = create("wolf_sound_variant");
    RegistryKey<ZombieNautilus.Variant> ZOMBIE_NAUTILUS_VARIANT = create("zombie_nautilus_variant");

    private static <T> RegistryKey<T> create(final String key) {
        return new RegistryKeyImpl<>(Key.key(key));
    }
}

record RegistryKeyImpl<T>(Key key) implements RegistryKey<T> {
}
