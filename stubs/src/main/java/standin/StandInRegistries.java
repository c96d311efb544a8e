// Stand-in server runtime: the server's registries, holding the API's entries and those the bootstraps compose.
package standin;

import io.papermc.paper.registry.RegistryAccess;
import io.papermc.paper.registry.RegistryKey;
import io.papermc.paper.registry.TypedKey;
import io.papermc.paper.registry.data.DamageTypeRegistryEntry;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import net.kyori.adventure.key.Key;

import org.bukkit.Art;
import org.bukkit.Keyed;
import org.bukkit.NamespacedKey;
import org.bukkit.Registry;
import org.bukkit.Sound;
import org.bukkit.damage.DamageScaling;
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
import org.jspecify.annotations.Nullable;

import static com.google.common.base.Preconditions.checkState;

public final class StandInRegistries implements RegistryAccess {
    public static final StandInRegistries INSTANCE = new StandInRegistries();
    private final Map<RegistryKey<?>, Entries<?>> registries = new HashMap<>();

    private StandInRegistries() {
        // Only these nine damage types are present, while a server's registry holds every vanilla
        // one, so looking up another key, such as DamageType.CACTUS's, gives null here.
        add(RegistryKey.DAMAGE_TYPE, DamageType.GENERIC, DamageType.GENERIC_KILL, DamageType.FALL, DamageType.IN_FIRE,
                DamageType.LAVA, DamageType.DROWN, DamageType.EXPLOSION, DamageType.MOB_ATTACK, DamageType.PLAYER_ATTACK);
        add(RegistryKey.SOUND_EVENT, Sound.values());
        add(RegistryKey.ENTITY_TYPE, EntityType.values());
        add(RegistryKey.CAT_VARIANT, Cat.Type.values());
        add(RegistryKey.CAT_SOUND_VARIANT, Cat.SoundVariant.values());
        add(RegistryKey.CHICKEN_VARIANT, Chicken.Variant.values());
        add(RegistryKey.CHICKEN_SOUND_VARIANT, Chicken.SoundVariant.values());
        add(RegistryKey.COW_VARIANT, Cow.Variant.values());
        add(RegistryKey.COW_SOUND_VARIANT, Cow.SoundVariant.values());
        add(RegistryKey.FROG_VARIANT, Frog.Variant.values());
        add(RegistryKey.PAINTING_VARIANT, Art.values());
        add(RegistryKey.PIG_VARIANT, Pig.Variant.values());
        add(RegistryKey.PIG_SOUND_VARIANT, Pig.SoundVariant.values());
        add(RegistryKey.VILLAGER_PROFESSION, Villager.Profession.values());
        add(RegistryKey.VILLAGER_TYPE, Villager.Type.values());
        add(RegistryKey.WOLF_VARIANT, Wolf.Variant.values());
        add(RegistryKey.WOLF_SOUND_VARIANT, Wolf.SoundVariant.values());
        add(RegistryKey.ZOMBIE_NAUTILUS_VARIANT, ZombieNautilus.Variant.values());
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends Keyed> Registry<T> getRegistry(final RegistryKey<T> key) {
        return (Registry<T>) registries.get(key);
    }

    /** Adds (or replaces) the damage type a compose handler describes. */
    @SuppressWarnings("unchecked")
    void composeDamageType(final TypedKey<DamageType> key, final Consumer<? super DamageTypeRegistryEntry.Builder> value) {
        var builder = new DamageTypeBuilder();
        value.accept(builder);
        checkState(builder.messageId != null && builder.scaling != null, "Damage type %s needs a message id and a damage scaling", key.asString());
        ((Entries<DamageType>) registries.get(RegistryKey.DAMAGE_TYPE)).add(new StandInDamageType(
                new NamespacedKey(key.namespace(), key.value()), builder.messageId, builder.exhaustion, builder.scaling));
    }

    @SafeVarargs
    private <T extends Keyed> void add(final RegistryKey<T> key, final T... entries) {
        var registry = new Entries<T>();
        for (var entry : entries) registry.add(entry);
        registries.put(key, registry);
    }

    private static final class Entries<T extends Keyed> implements Registry<T> {
        // Keyed by the key's text, so a NamespacedKey, a TypedKey and a plain Key find the same entry.
        private final Map<String, T> entries = Collections.synchronizedMap(new LinkedHashMap<>());

        void add(final T entry) {
            entries.put(entry.key().asString(), entry);
        }

        @Override
        public @Nullable T get(final Key key) {
            return entries.get(key.asString());
        }

        @Override
        public Iterator<T> iterator() {
            return List.copyOf(entries.values()).iterator();
        }
    }

    private static final class DamageTypeBuilder implements DamageTypeRegistryEntry.Builder {
        private @Nullable String messageId;
        private float exhaustion;
        private @Nullable DamageScaling scaling;

        @Override
        public DamageTypeRegistryEntry.Builder messageId(final String messageId) {
            this.messageId = messageId;
            return this;
        }

        @Override
        public DamageTypeRegistryEntry.Builder exhaustion(final float exhaustion) {
            this.exhaustion = exhaustion;
            return this;
        }

        @Override
        public DamageTypeRegistryEntry.Builder damageScaling(final DamageScaling scaling) {
            this.scaling = scaling;
            return this;
        }
    }
}
