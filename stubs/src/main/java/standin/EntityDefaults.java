// Stand-in server runtime: the size, default attributes and first state of each entity type.
package standin;

import com.destroystokyo.paper.SkinParts;
import io.papermc.paper.entity.CollarColorable;
import io.papermc.paper.math.Rotations;
import java.util.EnumMap;
import java.util.Map;
import org.bukkit.DyeColor;
import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeInstance;
import org.bukkit.entity.Allay;
import org.bukkit.entity.Animals;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Creeper;
import org.bukkit.entity.Display;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Mannequin;
import org.bukkit.entity.Mob;
import org.bukkit.entity.Player;
import org.bukkit.entity.TextDisplay;
import org.bukkit.entity.Zombie;
import org.bukkit.inventory.MainHand;
import org.bukkit.util.Transformation;
import org.bukkit.util.Vector;

final class EntityDefaults {
    /** Size in blocks; NaN where the type takes the common default (eye at 0.85 of the height, mob attributes). */
    record Type(double width, double height, double eye, double health, double speed, double attack, double follow, double flying) {
    }

    // type width height eye health speed attack follow-range flying-speed; "-" or a missing column: the default
    private static final String TABLE = """
            PLAYER .6 1.8 1.62 20 .1 1
            MANNEQUIN .6 1.8 1.62 20 .1 1
            ARMOR_STAND .5 1.975 1.7775
            ZOMBIE .6 1.95 1.74 20 .23 3 35
            CREEPER .6 1.7 - 20 .25
            SPIDER 1.4 .9 .65 16 .3 2 16
            CAT .6 .7 - 10 .3 3
            HORSE 1.3965 1.6 1.52 20 .225
            ALLAY .35 .6 .36 20 .1 2 48 .1
            BLOCK_DISPLAY 0 0
            ITEM_DISPLAY 0 0
            TEXT_DISPLAY 0 0
            AREA_EFFECT_CLOUD 6 .5
            """;
    /**
     * A type missing from the table is sized 0.6 by 1.8 here, whatever its size in the game.
     */
    private static final Type FALLBACK = new Type(.6, 1.8, Double.NaN, Double.NaN, Double.NaN, Double.NaN, Double.NaN, Double.NaN);
    private static final Map<EntityType, Type> TYPES = new EnumMap<>(EntityType.class);

    static {
        TABLE.lines().forEach(line -> {
            var columns = line.split(" ");
            var values = new double[8];
            for (var i = 0; i < 8; i++) {
                values[i] = i + 1 < columns.length && !columns[i + 1].equals("-") ? Double.parseDouble(columns[i + 1]) : Double.NaN;
            }
            TYPES.put(EntityType.valueOf(columns[0]), new Type(values[0], values[1], values[2], values[3], values[4], values[5], values[6], values[7]));
        });
    }

    private EntityDefaults() {
    }

    static Type of(EntityType type) {
        return TYPES.getOrDefault(type, FALLBACK);
    }

    /** Registers the type's attributes and sets the state an entity starts with. */
    static void init(StandInEntity entity, Map<Attribute, AttributeInstance> attributes, Map<String, Object> state) {
        var type = of(entity.entityType);
        state.put("Gravity", true);
        state.put("VisibleByDefault", true);
        // Only these few attributes are registered, so getAttribute gives null here for ones such
        // as ARMOR, which every living entity has on a Paper server.
        if (entity.is(LivingEntity.class)) {
            attribute(attributes, Attribute.MAX_HEALTH, or(type.health(), 20));
            attribute(attributes, Attribute.MOVEMENT_SPEED, or(type.speed(), entity.is(Mob.class) ? .25 : .1));
            attribute(attributes, Attribute.STEP_HEIGHT, .6);
            attribute(attributes, Attribute.WATER_MOVEMENT_EFFICIENCY, 0);
            if (!Double.isNaN(type.attack())) attribute(attributes, Attribute.ATTACK_DAMAGE, type.attack());
            if (!Double.isNaN(type.flying())) attribute(attributes, Attribute.FLYING_SPEED, type.flying());
            if (entity.is(Mob.class)) attribute(attributes, Attribute.FOLLOW_RANGE, or(type.follow(), entity.is(Animals.class) ? 16 : 32));
            state.put("Health", attributes.get(Attribute.MAX_HEALTH).getValue());
            state.put("Collidable", true);
            state.put("MaximumNoDamageTicks", 20);
            state.put("BodyYaw", entity.location.getYaw());
        }
        if (entity.is(Player.class) || entity.is(Mannequin.class)) {
            attribute(attributes, Attribute.SWEEPING_DAMAGE_RATIO, 0);
            state.put("MainHand", MainHand.RIGHT);
            state.put("SkinParts", SkinParts.allParts());
        }
        if (entity.is(Mob.class)) {
            state.put("HeadRotationSpeed", 10);
            state.put("MaxHeadPitch", 40);
        }
        if (entity.is(ArmorStand.class)) {
            state.put("BasePlate", true);
            state.put("CanMove", true);
            state.put("CanTick", true);
            state.put("BodyRotations", new Rotations(0, 0, 0));
            state.put("HeadRotations", new Rotations(0, 0, 0));
            state.put("LeftArmRotations", new Rotations(-10, 0, -10));
            state.put("RightArmRotations", new Rotations(-15, 0, 10));
            state.put("LeftLegRotations", new Rotations(-1, 0, -1));
            state.put("RightLegRotations", new Rotations(1, 0, 1));
        }
        if (entity.is(ArmorStand.class)) state.put("Visible", true);
        if (entity.is(Display.class)) {
            state.put("ViewRange", 1F);
            state.put("ShadowStrength", 1F);
            state.put("Transformation", new Transformation(new Vector(), new Vector(1, 1, 1)));
        }
        if (entity.is(TextDisplay.class)) {
            state.put("LineWidth", 200);
            state.put("TextOpacity", (byte) -1);
        }
        if (entity.is(Creeper.class)) {
            state.put("MaxFuseTicks", 30);
            state.put("ExplosionRadius", 3);
        }
        if (entity.is(Allay.class)) state.put("CanDuplicate", true);
        if (entity.is(CollarColorable.class)) state.put("CollarColor", DyeColor.RED);
        if (entity.is(Zombie.class)) state.put("ShouldBurnInDay", true);
    }

    private static double or(double value, double fallback) {
        return Double.isNaN(value) ? fallback : value;
    }

    private static void attribute(Map<Attribute, AttributeInstance> attributes, Attribute attribute, double value) {
        var instance = new AttributeInstance(attribute);
        instance.setBaseValue(value);
        attributes.put(attribute, instance);
    }
}
