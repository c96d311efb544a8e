/*
 * Builds a fixed registry of typed entity property descriptors, each made from an Adventure key,
 * the entity interface it applies to and the class of its value. Each public constant is produced
 * by create during static initialization. create constructs the descriptor and records it in one
 * shared insertion-ordered map under its key. After class loading the map is only read: values
 * returns a snapshot list in declaration order, and getByKey finds a descriptor by its key.
 */
package net.calsalix.character.property;

import io.papermc.paper.datacomponent.item.ResolvableProfile;
import io.papermc.paper.entity.CollarColorable;
import io.papermc.paper.math.Rotations;
import io.papermc.paper.world.WeatheringCopperState;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.kyori.adventure.key.Key;
import net.kyori.adventure.key.KeyPattern;
import net.kyori.adventure.text.Component;
import net.kyori.adventure.util.TriState;

import org.bukkit.Art;
import org.bukkit.Color;
import org.bukkit.DyeColor;
import org.bukkit.Location;
import org.bukkit.Particle;
import org.bukkit.Rotation;
import org.bukkit.attribute.Attributable;
import org.bukkit.block.BlockFace;
import org.bukkit.block.data.BlockData;
import org.bukkit.entity.AbstractArrow;
import org.bukkit.entity.AbstractCubeMob;
import org.bukkit.entity.AbstractHorse;
import org.bukkit.entity.AbstractSkeleton;
import org.bukkit.entity.Ageable;
import org.bukkit.entity.Allay;
import org.bukkit.entity.AreaEffectCloud;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Arrow;
import org.bukkit.entity.Axolotl;
import org.bukkit.entity.Bat;
import org.bukkit.entity.Bee;
import org.bukkit.entity.BlockDisplay;
import org.bukkit.entity.Bogged;
import org.bukkit.entity.Camel;
import org.bukkit.entity.Cat;
import org.bukkit.entity.ChestedHorse;
import org.bukkit.entity.Chicken;
import org.bukkit.entity.CopperGolem;
import org.bukkit.entity.Cow;
import org.bukkit.entity.Creeper;
import org.bukkit.entity.Damageable;
import org.bukkit.entity.Display;
import org.bukkit.entity.EnderCrystal;
import org.bukkit.entity.Enderman;
import org.bukkit.entity.Entity;
import org.bukkit.entity.ExperienceOrb;
import org.bukkit.entity.FallingBlock;
import org.bukkit.entity.Fox;
import org.bukkit.entity.Frog;
import org.bukkit.entity.Ghast;
import org.bukkit.entity.Goat;
import org.bukkit.entity.Horse;
import org.bukkit.entity.Interaction;
import org.bukkit.entity.Item;
import org.bukkit.entity.ItemDisplay;
import org.bukkit.entity.ItemFrame;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Llama;
import org.bukkit.entity.Mannequin;
import org.bukkit.entity.Minecart;
import org.bukkit.entity.Mob;
import org.bukkit.entity.MushroomCow;
import org.bukkit.entity.Painting;
import org.bukkit.entity.Panda;
import org.bukkit.entity.Parrot;
import org.bukkit.entity.Phantom;
import org.bukkit.entity.Pig;
import org.bukkit.entity.Piglin;
import org.bukkit.entity.PolarBear;
import org.bukkit.entity.Pose;
import org.bukkit.entity.PufferFish;
import org.bukkit.entity.Rabbit;
import org.bukkit.entity.Raider;
import org.bukkit.entity.Salmon;
import org.bukkit.entity.Sheep;
import org.bukkit.entity.Shulker;
import org.bukkit.entity.Sittable;
import org.bukkit.entity.SizedFireball;
import org.bukkit.entity.Sniffer;
import org.bukkit.entity.Snowman;
import org.bukkit.entity.Spellcaster;
import org.bukkit.entity.Steerable;
import org.bukkit.entity.Strider;
import org.bukkit.entity.TNTPrimed;
import org.bukkit.entity.Tadpole;
import org.bukkit.entity.Tameable;
import org.bukkit.entity.TextDisplay;
import org.bukkit.entity.ThrowableProjectile;
import org.bukkit.entity.Trident;
import org.bukkit.entity.TropicalFish;
import org.bukkit.entity.Turtle;
import org.bukkit.entity.Vex;
import org.bukkit.entity.Villager;
import org.bukkit.entity.WitherSkull;
import org.bukkit.entity.Wolf;
import org.bukkit.entity.Zombie;
import org.bukkit.entity.ZombieNautilus;
import org.bukkit.entity.ZombieVillager;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.MainHand;
import org.bukkit.material.Colorable;
import org.bukkit.potion.PotionType;
import org.bukkit.util.Transformation;
import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.Unmodifiable;

/**
 * A final holder that is never instantiated; its static constants are the descriptors, and its two
 * public static methods read the registry that those constants fill.
 */
public final class EntityProperties {
    /**
     * Registry shared by every constant, keyed by each descriptor's key. LinkedHashMap keeps
     * insertion order, which is the textual order of the constants below, so values lists them in
     * that order. It must stay above the first create call because static fields initialize top to
     * bottom. Moved lower, it would still be null when create runs, and the NullPointerException
     * would surface as ExceptionInInitializerError. It is written only in create, which runs only
     * during class initialization, and the JVM makes that initialization visible to all later
     * readers.
     */
    private static final Map<Key, EntityProperty<?, ?>> properties = new LinkedHashMap<>();

    /**
     * Each key string reads "namespace:value", with the namespace a snake_case form of the entity
     * interface name. The field name is both parts upper-cased and joined, so
     * "mannequin:skin_parts" becomes MANNEQUIN_SKIN_PARTS and "display:display_height" gives the
     * doubled DISPLAY_DISPLAY_HEIGHT. Here the skin parts are carried as a single Integer rather
     * than one Boolean per part.
     */
    public static final EntityProperty<Mannequin, Integer> MANNEQUIN_SKIN_PARTS = create("mannequin:skin_parts", Mannequin.class, Integer.class);
    public static final EntityProperty<Mannequin, ResolvableProfile> MANNEQUIN_PROFILE = create("mannequin:profile", Mannequin.class, ResolvableProfile.class);
    /**
     * Boxed classes such as Boolean.class are passed because a Class<T> for a generic T must name
     * a reference type. boolean.class would also type as Class<Boolean>, but Class.isInstance
     * returns false for every value on a primitive class.
     */
    public static final EntityProperty<Mannequin, Boolean> MANNEQUIN_IMMOVABLE = create("mannequin:immovable", Mannequin.class, Boolean.class);
    public static final EntityProperty<Mannequin, MainHand> MANNEQUIN_MAIN_HAND = create("mannequin:main_hand", Mannequin.class, MainHand.class);
    /**
     * The armor stand toggles are separate keys, each with Boolean.class, so every flag is its own
     * registry entry. The mannequin skin parts above share one Integer instead.
     */
    public static final EntityProperty<ArmorStand, Boolean> ARMOR_STAND_BASE_PLATE = create("armor_stand:base_plate", ArmorStand.class, Boolean.class);
    public static final EntityProperty<ArmorStand, Boolean> ARMOR_STAND_VISIBLE = create("armor_stand:visible", ArmorStand.class, Boolean.class);
    public static final EntityProperty<ArmorStand, Boolean> ARMOR_STAND_ARMS = create("armor_stand:arms", ArmorStand.class, Boolean.class);
    public static final EntityProperty<ArmorStand, Boolean> ARMOR_STAND_SMALL = create("armor_stand:small", ArmorStand.class, Boolean.class);
    public static final EntityProperty<ArmorStand, Boolean> ARMOR_STAND_MARKER = create("armor_stand:marker", ArmorStand.class, Boolean.class);
    public static final EntityProperty<ArmorStand, Boolean> ARMOR_STAND_CAN_MOVE = create("armor_stand:can_move", ArmorStand.class, Boolean.class);
    public static final EntityProperty<ArmorStand, Boolean> ARMOR_STAND_CAN_TICK = create("armor_stand:can_tick", ArmorStand.class, Boolean.class);
    /**
     * Declared on the Ageable interface, so the entity type covers every interface that extends
     * Ageable. AGEABLE_AGE_LOCK further down shares the ageable namespace, and the two differ only
     * in the value part of their keys.
     */
    public static final EntityProperty<Ageable, Integer> AGEABLE_AGE = create("ageable:age", Ageable.class, Integer.class);
    /**
     * Value types mix Bukkit types with boxed numbers, and the numeric classes differ between
     * entries. For example, RADIUS uses Float.class while DURATION uses Integer.class, so a value
     * of one box type is not an instance of the other.
     */
    public static final EntityProperty<AreaEffectCloud, PotionType> AREA_EFFECT_CLOUD_BASE_POTION_TYPE = create("area_effect_cloud:base_potion_type", AreaEffectCloud.class, PotionType.class);
    public static final EntityProperty<AreaEffectCloud, Color> AREA_EFFECT_CLOUD_COLOR = create("area_effect_cloud:color", AreaEffectCloud.class, Color.class);
    public static final EntityProperty<AreaEffectCloud, Integer> AREA_EFFECT_CLOUD_DURATION_ON_USE = create("area_effect_cloud:duration_on_use", AreaEffectCloud.class, Integer.class);
    public static final EntityProperty<AreaEffectCloud, Integer> AREA_EFFECT_CLOUD_DURATION = create("area_effect_cloud:duration", AreaEffectCloud.class, Integer.class);
    public static final EntityProperty<AreaEffectCloud, Particle> AREA_EFFECT_CLOUD_PARTICLE = create("area_effect_cloud:particle", AreaEffectCloud.class, Particle.class);
    public static final EntityProperty<AreaEffectCloud, Float> AREA_EFFECT_CLOUD_RADIUS = create("area_effect_cloud:radius", AreaEffectCloud.class, Float.class);
    public static final EntityProperty<AreaEffectCloud, Integer> AREA_EFFECT_CLOUD_REAPPLICATION_DELAY = create("area_effect_cloud:reapplication_delay", AreaEffectCloud.class, Integer.class);
    public static final EntityProperty<AreaEffectCloud, Integer> AREA_EFFECT_CLOUD_WAIT_TIME = create("area_effect_cloud:wait_time", AreaEffectCloud.class, Integer.class);
    public static final EntityProperty<Arrow, Color> ARROW_COLOR = create("arrow:color", Arrow.class, Color.class);
    /**
     * AttributesSnapshot has no import, so it resolves to a type in this same package. The entity
     * type is Attributable, which create accepts because its type parameter E has no bound.
     */
    public static final EntityProperty<Attributable, AttributesSnapshot> ATTRIBUTABLE_ATTRIBUTES = create("attributable:attributes", Attributable.class, AttributesSnapshot.class);
    public static final EntityProperty<Cat, Boolean> CAT_HEAD_UP = create("cat:head_up", Cat.class, Boolean.class);
    public static final EntityProperty<Cat, Boolean> CAT_LYING_DOWN = create("cat:lying_down", Cat.class, Boolean.class);
    public static final EntityProperty<Cat, Cat.Type> CAT_VARIANT = create("cat:variant", Cat.class, Cat.Type.class);
    public static final EntityProperty<Allay, Boolean> ALLAY_DANCING = create("allay:dancing", Allay.class, Boolean.class);
    public static final EntityProperty<Allay, Boolean> ALLAY_CAN_DUPLICATE = create("allay:can_duplicate", Allay.class, Boolean.class);
    /**
     * Uses Long rather than Integer, so an Integer holding the same number is not an instance of
     * this value class.
     */
    public static final EntityProperty<Allay, Long> ALLAY_DUPLICATION_COOLDOWN = create("allay:duplication_cooldown", Allay.class, Long.class);
    /**
     * CollarColorable comes from Paper's own entity package rather than org.bukkit.entity. The
     * unbounded E lets any interface serve as the entity type.
     */
    public static final EntityProperty<CollarColorable, DyeColor> COLLAR_COLORABLE_COLLAR_COLOR = create("collar_colorable:collar_color", CollarColorable.class, DyeColor.class);
    public static final EntityProperty<Creeper, Boolean> CREEPER_POWERED = create("creeper:powered", Creeper.class, Boolean.class);
    public static final EntityProperty<Creeper, Integer> CREEPER_MAX_FUSE_TICKS = create("creeper:max_fuse_ticks", Creeper.class, Integer.class);
    public static final EntityProperty<Creeper, Integer> CREEPER_EXPLOSION_RADIUS = create("creeper:explosion_radius", Creeper.class, Integer.class);
    /**
     * Absorption is typed Double, while the other numeric properties in this block use Integer or
     * Float.
     */
    public static final EntityProperty<Damageable, Double> DAMAGEABLE_ABSORPTION_AMOUNT = create("damageable:absorption_amount", Damageable.class, Double.class);
    public static final EntityProperty<Enderman, Boolean> ENDERMAN_SCREAMING = create("enderman:screaming", Enderman.class, Boolean.class);
    public static final EntityProperty<Enderman, Boolean> ENDERMAN_STARED_AT = create("enderman:stared_at", Enderman.class, Boolean.class);
    public static final EntityProperty<Enderman, BlockData> ENDERMAN_CARRIED_BLOCK = create("enderman:carried_block", Enderman.class, BlockData.class);
    /**
     * TriState adds NOT_SET to TRUE and FALSE, so this property can hold a third state that the
     * Boolean flags around it cannot. BEE_ROLLING_OVERRIDE uses the same type.
     */
    public static final EntityProperty<Entity, TriState> ENTITY_VISUAL_FIRE = create("entity:visual_fire", Entity.class, TriState.class);
    public static final EntityProperty<Entity, Integer> ENTITY_FIRE_TICKS = create("entity:fire_ticks", Entity.class, Integer.class);
    public static final EntityProperty<Entity, Boolean> ENTITY_GLOWING = create("entity:glowing", Entity.class, Boolean.class);
    public static final EntityProperty<Entity, Boolean> ENTITY_GRAVITY = create("entity:gravity", Entity.class, Boolean.class);
    public static final EntityProperty<Entity, Boolean> ENTITY_INVISIBLE = create("entity:invisible", Entity.class, Boolean.class);
    public static final EntityProperty<Entity, Boolean> ENTITY_INVULNERABLE = create("entity:invulnerable", Entity.class, Boolean.class);
    public static final EntityProperty<Entity, Boolean> ENTITY_NO_PHYSICS = create("entity:no_physics", Entity.class, Boolean.class);
    /**
     * The value is Bukkit's Pose, so one key covers every pose instead of one Boolean per pose.
     */
    public static final EntityProperty<Entity, Pose> ENTITY_POSE = create("entity:pose", Entity.class, Pose.class);
    public static final EntityProperty<Entity, Integer> ENTITY_FREEZE_TICKS = create("entity:freeze_ticks", Entity.class, Integer.class);
    /**
     * Kept as a separate Boolean key from ENTITY_FREEZE_TICKS above, so the tick count and its
     * lock are two independent registry entries.
     */
    public static final EntityProperty<Entity, Boolean> ENTITY_LOCK_FREEZE_TICKS = create("entity:lock_freeze_ticks", Entity.class, Boolean.class);
    public static final EntityProperty<Entity, Boolean> ENTITY_SILENT = create("entity:silent", Entity.class, Boolean.class);
    public static final EntityProperty<Entity, Boolean> ENTITY_SNEAKING = create("entity:sneaking", Entity.class, Boolean.class);
    /**
     * Entries for one entity type are not always contiguous. FOX_FACEPLANTED and FOX_INTERESTED
     * sit further down, and values reports the fox entries in that split order.
     */
    public static final EntityProperty<Fox, Boolean> FOX_CROUCHING = create("fox:crouching", Fox.class, Boolean.class);
    public static final EntityProperty<Fox, Boolean> FOX_LEAPING = create("fox:leaping", Fox.class, Boolean.class);
    public static final EntityProperty<Fox, Boolean> FOX_SLEEPING = create("fox:sleeping", Fox.class, Boolean.class);
    public static final EntityProperty<Fox, Fox.Type> FOX_VARIANT = create("fox:variant", Fox.class, Fox.Type.class);
    public static final EntityProperty<LivingEntity, Boolean> LIVING_ENTITY_GLIDING = create("living_entity:gliding", LivingEntity.class, Boolean.class);
    /**
     * EquipmentSnapshot has no import, so like AttributesSnapshot it comes from this package. It
     * lets a whole equipment set be one value under one key.
     */
    public static final EntityProperty<LivingEntity, EquipmentSnapshot> LIVING_ENTITY_EQUIPMENT = create("living_entity:equipment", LivingEntity.class, EquipmentSnapshot.class);
    public static final EntityProperty<LivingEntity, Integer> LIVING_ENTITY_ARROWS_IN_BODY = create("living_entity:arrows_in_body", LivingEntity.class, Integer.class);
    public static final EntityProperty<LivingEntity, Integer> LIVING_ENTITY_BEE_STINGERS_IN_BODY = create("living_entity:bee_stingers_in_body", LivingEntity.class, Integer.class);
    public static final EntityProperty<LivingEntity, Float> LIVING_ENTITY_BODY_YAW = create("living_entity:body_yaw", LivingEntity.class, Float.class);
    public static final EntityProperty<LivingEntity, Boolean> LIVING_ENTITY_COLLIDABLE = create("living_entity:collidable", LivingEntity.class, Boolean.class);
    /**
     * Declared on Mob rather than LivingEntity, so only entities whose interface extends Mob fall
     * under this entity type.
     */
    public static final EntityProperty<Mob, Boolean> MOB_AGGRESSIVE = create("mob:aggressive", Mob.class, Boolean.class);
    public static final EntityProperty<Mob, Boolean> MOB_LEFT_HANDED = create("mob:left_handed", Mob.class, Boolean.class);
    public static final EntityProperty<Sittable, Boolean> SITTABLE_SITTING = create("sittable:sitting", Sittable.class, Boolean.class);
    public static final EntityProperty<Steerable, Boolean> STEERABLE_SADDLED = create("steerable:saddled", Steerable.class, Boolean.class);
    public static final EntityProperty<Tameable, Boolean> TAMEABLE_TAMED = create("tameable:tamed", Tameable.class, Boolean.class);
    /**
     * From here to the end, entries are grouped by namespace in roughly alphabetical order. That
     * grouping is also the order values returns them in, after the earlier, ungrouped block.
     */
    public static final EntityProperty<AbstractArrow, Boolean> ABSTRACT_ARROW_CRITICAL = create("abstract_arrow:critical", AbstractArrow.class, Boolean.class);
    public static final EntityProperty<AbstractCubeMob, Integer> ABSTRACT_CUBE_MOB_SIZE = create("abstract_cube_mob:size", AbstractCubeMob.class, Integer.class);
    public static final EntityProperty<AbstractHorse, Boolean> ABSTRACT_HORSE_EATING = create("abstract_horse:eating", AbstractHorse.class, Boolean.class);
    public static final EntityProperty<AbstractHorse, Boolean> ABSTRACT_HORSE_EATING_GRASS = create("abstract_horse:eating_grass", AbstractHorse.class, Boolean.class);
    public static final EntityProperty<AbstractHorse, Boolean> ABSTRACT_HORSE_REARING = create("abstract_horse:rearing", AbstractHorse.class, Boolean.class);
    public static final EntityProperty<AbstractSkeleton, Boolean> ABSTRACT_SKELETON_SHOULD_BURN_IN_DAY = create("abstract_skeleton:should_burn_in_day", AbstractSkeleton.class, Boolean.class);
    /**
     * Sits apart from AGEABLE_AGE; both keys live in the ageable namespace and stay distinct
     * through their value parts.
     */
    public static final EntityProperty<Ageable, Boolean> AGEABLE_AGE_LOCK = create("ageable:age_lock", Ageable.class, Boolean.class);
    /**
     * Six keys share ArmorStand and Paper's Rotations type, one per body part. Only the key tells
     * them apart, because their entity and value classes are identical.
     */
    public static final EntityProperty<ArmorStand, Rotations> ARMOR_STAND_BODY_ROTATIONS = create("armor_stand:body_rotations", ArmorStand.class, Rotations.class);
    public static final EntityProperty<ArmorStand, Rotations> ARMOR_STAND_HEAD_ROTATIONS = create("armor_stand:head_rotations", ArmorStand.class, Rotations.class);
    public static final EntityProperty<ArmorStand, Rotations> ARMOR_STAND_LEFT_ARM_ROTATIONS = create("armor_stand:left_arm_rotations", ArmorStand.class, Rotations.class);
    public static final EntityProperty<ArmorStand, Rotations> ARMOR_STAND_LEFT_LEG_ROTATIONS = create("armor_stand:left_leg_rotations", ArmorStand.class, Rotations.class);
    public static final EntityProperty<ArmorStand, Rotations> ARMOR_STAND_RIGHT_ARM_ROTATIONS = create("armor_stand:right_arm_rotations", ArmorStand.class, Rotations.class);
    public static final EntityProperty<ArmorStand, Rotations> ARMOR_STAND_RIGHT_LEG_ROTATIONS = create("armor_stand:right_leg_rotations", ArmorStand.class, Rotations.class);
    public static final EntityProperty<Arrow, PotionType> ARROW_BASE_POTION_TYPE = create("arrow:base_potion_type", Arrow.class, PotionType.class);
    public static final EntityProperty<Axolotl, Boolean> AXOLOTL_PLAYING_DEAD = create("axolotl:playing_dead", Axolotl.class, Boolean.class);
    public static final EntityProperty<Axolotl, Axolotl.Variant> AXOLOTL_VARIANT = create("axolotl:variant", Axolotl.class, Axolotl.Variant.class);
    public static final EntityProperty<Bat, Boolean> BAT_AWAKE = create("bat:awake", Bat.class, Boolean.class);
    public static final EntityProperty<Bee, Boolean> BEE_HAS_NECTAR = create("bee:has_nectar", Bee.class, Boolean.class);
    public static final EntityProperty<Bee, Boolean> BEE_HAS_STUNG = create("bee:has_stung", Bee.class, Boolean.class);
    public static final EntityProperty<Bee, TriState> BEE_ROLLING_OVERRIDE = create("bee:rolling_override", Bee.class, TriState.class);
    /**
     * BlockDisplay extends Display, so the Display entries further down also apply to this entity
     * type. Only the block itself is declared under its own namespace.
     */
    public static final EntityProperty<BlockDisplay, BlockData> BLOCK_DISPLAY_BLOCK = create("block_display:block", BlockDisplay.class, BlockData.class);
    public static final EntityProperty<Bogged, Boolean> BOGGED_SHEARED = create("bogged:sheared", Bogged.class, Boolean.class);
    public static final EntityProperty<Camel, Boolean> CAMEL_DASHING = create("camel:dashing", Camel.class, Boolean.class);
    public static final EntityProperty<Cat, Cat.SoundVariant> CAT_SOUND_VARIANT = create("cat:sound_variant", Cat.class, Cat.SoundVariant.class);
    public static final EntityProperty<ChestedHorse, Boolean> CHESTED_HORSE_CARRYING_CHEST = create("chested_horse:carrying_chest", ChestedHorse.class, Boolean.class);
    public static final EntityProperty<Chicken, Chicken.SoundVariant> CHICKEN_SOUND_VARIANT = create("chicken:sound_variant", Chicken.class, Chicken.SoundVariant.class);
    public static final EntityProperty<Chicken, Chicken.Variant> CHICKEN_VARIANT = create("chicken:variant", Chicken.class, Chicken.Variant.class);
    /**
     * Colorable comes from org.bukkit.material, not the entity package, which the unbounded E in
     * create allows. It shares DyeColor with the collar and tropical fish colors, so the value
     * class alone does not identify a property.
     */
    public static final EntityProperty<Colorable, DyeColor> COLORABLE_COLOR = create("colorable:color", Colorable.class, DyeColor.class);
    public static final EntityProperty<CopperGolem, CopperGolem.State> COPPER_GOLEM_GOLEM_STATE = create("copper_golem:golem_state", CopperGolem.class, CopperGolem.State.class);
    public static final EntityProperty<CopperGolem, WeatheringCopperState> COPPER_GOLEM_WEATHERING_STATE = create("copper_golem:weathering_state", CopperGolem.class, WeatheringCopperState.class);
    public static final EntityProperty<Cow, Cow.SoundVariant> COW_SOUND_VARIANT = create("cow:sound_variant", Cow.class, Cow.SoundVariant.class);
    public static final EntityProperty<Cow, Cow.Variant> COW_VARIANT = create("cow:variant", Cow.class, Cow.Variant.class);
    /**
     * The Display entries apply to any interface extending Display, such as BlockDisplay,
     * ItemDisplay and TextDisplay. The subtype-specific ones sit under their own namespaces.
     */
    public static final EntityProperty<Display, Display.Billboard> DISPLAY_BILLBOARD = create("display:billboard", Display.class, Display.Billboard.class);
    public static final EntityProperty<Display, Display.Brightness> DISPLAY_BRIGHTNESS = create("display:brightness", Display.class, Display.Brightness.class);
    public static final EntityProperty<Display, Float> DISPLAY_DISPLAY_HEIGHT = create("display:display_height", Display.class, Float.class);
    public static final EntityProperty<Display, Float> DISPLAY_DISPLAY_WIDTH = create("display:display_width", Display.class, Float.class);
    public static final EntityProperty<Display, Color> DISPLAY_GLOW_COLOR_OVERRIDE = create("display:glow_color_override", Display.class, Color.class);
    public static final EntityProperty<Display, Float> DISPLAY_SHADOW_RADIUS = create("display:shadow_radius", Display.class, Float.class);
    public static final EntityProperty<Display, Float> DISPLAY_SHADOW_STRENGTH = create("display:shadow_strength", Display.class, Float.class);
    /**
     * A single Transformation value holds the whole display transform under one key rather than
     * splitting it into parts.
     */
    public static final EntityProperty<Display, Transformation> DISPLAY_TRANSFORMATION = create("display:transformation", Display.class, Transformation.class);
    public static final EntityProperty<Display, Float> DISPLAY_VIEW_RANGE = create("display:view_range", Display.class, Float.class);
    /**
     * Typed as a Location, so this beam target value carries a world reference along with its
     * coordinates.
     */
    public static final EntityProperty<EnderCrystal, Location> ENDER_CRYSTAL_BEAM_TARGET = create("ender_crystal:beam_target", EnderCrystal.class, Location.class);
    public static final EntityProperty<EnderCrystal, Boolean> ENDER_CRYSTAL_SHOWING_BOTTOM = create("ender_crystal:showing_bottom", EnderCrystal.class, Boolean.class);
    public static final EntityProperty<ExperienceOrb, Integer> EXPERIENCE_ORB_EXPERIENCE = create("experience_orb:experience", ExperienceOrb.class, Integer.class);
    public static final EntityProperty<FallingBlock, BlockData> FALLING_BLOCK_BLOCK_DATA = create("falling_block:block_data", FallingBlock.class, BlockData.class);
    public static final EntityProperty<Fox, Boolean> FOX_FACEPLANTED = create("fox:faceplanted", Fox.class, Boolean.class);
    public static final EntityProperty<Fox, Boolean> FOX_INTERESTED = create("fox:interested", Fox.class, Boolean.class);
    public static final EntityProperty<Frog, Frog.Variant> FROG_VARIANT = create("frog:variant", Frog.class, Frog.Variant.class);
    public static final EntityProperty<Ghast, Boolean> GHAST_CHARGING = create("ghast:charging", Ghast.class, Boolean.class);
    public static final EntityProperty<Goat, Boolean> GOAT_LEFT_HORN = create("goat:left_horn", Goat.class, Boolean.class);
    public static final EntityProperty<Goat, Boolean> GOAT_RIGHT_HORN = create("goat:right_horn", Goat.class, Boolean.class);
    public static final EntityProperty<Goat, Boolean> GOAT_SCREAMING = create("goat:screaming", Goat.class, Boolean.class);
    public static final EntityProperty<Horse, Horse.Color> HORSE_COLOR = create("horse:color", Horse.class, Horse.Color.class);
    public static final EntityProperty<Horse, Horse.Style> HORSE_STYLE = create("horse:style", Horse.class, Horse.Style.class);
    public static final EntityProperty<Interaction, Float> INTERACTION_INTERACTION_HEIGHT = create("interaction:interaction_height", Interaction.class, Float.class);
    public static final EntityProperty<Interaction, Float> INTERACTION_INTERACTION_WIDTH = create("interaction:interaction_width", Interaction.class, Float.class);
    public static final EntityProperty<Interaction, Boolean> INTERACTION_RESPONSIVE = create("interaction:responsive", Interaction.class, Boolean.class);
    /**
     * Item, ItemDisplay, ItemFrame, SizedFireball and ThrowableProjectile each get their own key
     * with ItemStack as the value class. A lookup must go by key, since the value class is shared.
     */
    public static final EntityProperty<Item, ItemStack> ITEM_ITEM_STACK = create("item:item_stack", Item.class, ItemStack.class);
    public static final EntityProperty<ItemDisplay, ItemDisplay.ItemDisplayTransform> ITEM_DISPLAY_ITEM_DISPLAY_TRANSFORM = create("item_display:item_display_transform", ItemDisplay.class, ItemDisplay.ItemDisplayTransform.class);
    public static final EntityProperty<ItemDisplay, ItemStack> ITEM_DISPLAY_ITEM_STACK = create("item_display:item_stack", ItemDisplay.class, ItemStack.class);
    public static final EntityProperty<ItemFrame, Boolean> ITEM_FRAME_FIXED = create("item_frame:fixed", ItemFrame.class, Boolean.class);
    public static final EntityProperty<ItemFrame, ItemStack> ITEM_FRAME_ITEM = create("item_frame:item", ItemFrame.class, ItemStack.class);
    public static final EntityProperty<ItemFrame, Rotation> ITEM_FRAME_ROTATION = create("item_frame:rotation", ItemFrame.class, Rotation.class);
    public static final EntityProperty<ItemFrame, Boolean> ITEM_FRAME_VISIBLE = create("item_frame:visible", ItemFrame.class, Boolean.class);
    public static final EntityProperty<LivingEntity, Boolean> LIVING_ENTITY_RIPTIDING = create("living_entity:riptiding", LivingEntity.class, Boolean.class);
    public static final EntityProperty<Llama, Llama.Color> LLAMA_COLOR = create("llama:color", Llama.class, Llama.Color.class);
    /**
     * Placed under M in the ordered block, away from the mannequin entries at the top. values
     * therefore lists the mannequin properties in two separate runs.
     */
    public static final EntityProperty<Mannequin, Component> MANNEQUIN_DESCRIPTION = create("mannequin:description", Mannequin.class, Component.class);
    public static final EntityProperty<Minecart, BlockData> MINECART_DISPLAY_BLOCK_DATA = create("minecart:display_block_data", Minecart.class, BlockData.class);
    public static final EntityProperty<Minecart, Integer> MINECART_DISPLAY_BLOCK_OFFSET = create("minecart:display_block_offset", Minecart.class, Integer.class);
    public static final EntityProperty<MushroomCow, MushroomCow.Variant> MUSHROOM_COW_VARIANT = create("mushroom_cow:variant", MushroomCow.class, MushroomCow.Variant.class);
    public static final EntityProperty<Painting, Art> PAINTING_ART = create("painting:art", Painting.class, Art.class);
    public static final EntityProperty<Panda, Boolean> PANDA_EATING = create("panda:eating", Panda.class, Boolean.class);
    /**
     * PANDA_HIDDEN_GENE and PANDA_MAIN_GENE have identical entity and value classes. Only their
     * keys, panda:hidden_gene and panda:main_gene, distinguish them in the registry.
     */
    public static final EntityProperty<Panda, Panda.Gene> PANDA_HIDDEN_GENE = create("panda:hidden_gene", Panda.class, Panda.Gene.class);
    public static final EntityProperty<Panda, Panda.Gene> PANDA_MAIN_GENE = create("panda:main_gene", Panda.class, Panda.Gene.class);
    public static final EntityProperty<Panda, Boolean> PANDA_ON_BACK = create("panda:on_back", Panda.class, Boolean.class);
    public static final EntityProperty<Panda, Boolean> PANDA_ROLLING = create("panda:rolling", Panda.class, Boolean.class);
    public static final EntityProperty<Panda, Boolean> PANDA_SNEEZING = create("panda:sneezing", Panda.class, Boolean.class);
    public static final EntityProperty<Parrot, Parrot.Variant> PARROT_VARIANT = create("parrot:variant", Parrot.class, Parrot.Variant.class);
    public static final EntityProperty<Phantom, Boolean> PHANTOM_SHOULD_BURN_IN_DAY = create("phantom:should_burn_in_day", Phantom.class, Boolean.class);
    public static final EntityProperty<Phantom, Integer> PHANTOM_SIZE = create("phantom:size", Phantom.class, Integer.class);
    public static final EntityProperty<Pig, Pig.SoundVariant> PIG_SOUND_VARIANT = create("pig:sound_variant", Pig.class, Pig.SoundVariant.class);
    public static final EntityProperty<Pig, Pig.Variant> PIG_VARIANT = create("pig:variant", Pig.class, Pig.Variant.class);
    public static final EntityProperty<Piglin, Boolean> PIGLIN_CHARGING_CROSSBOW = create("piglin:charging_crossbow", Piglin.class, Boolean.class);
    public static final EntityProperty<Piglin, Boolean> PIGLIN_DANCING = create("piglin:dancing", Piglin.class, Boolean.class);
    public static final EntityProperty<PolarBear, Boolean> POLAR_BEAR_STANDING = create("polar_bear:standing", PolarBear.class, Boolean.class);
    /**
     * An Integer value class, so the puff state is stored as a number rather than a dedicated
     * type.
     */
    public static final EntityProperty<PufferFish, Integer> PUFFER_FISH_PUFF_STATE = create("puffer_fish:puff_state", PufferFish.class, Integer.class);
    /**
     * The key value is "variant" while the value class is Rabbit.Type. Keys follow the variant
     * naming used elsewhere, independent of the Bukkit type name.
     */
    public static final EntityProperty<Rabbit, Rabbit.Type> RABBIT_VARIANT = create("rabbit:variant", Rabbit.class, Rabbit.Type.class);
    public static final EntityProperty<Raider, Boolean> RAIDER_CELEBRATING = create("raider:celebrating", Raider.class, Boolean.class);
    public static final EntityProperty<Salmon, Salmon.Variant> SALMON_VARIANT = create("salmon:variant", Salmon.class, Salmon.Variant.class);
    public static final EntityProperty<Sheep, Boolean> SHEEP_SHEARED = create("sheep:sheared", Sheep.class, Boolean.class);
    public static final EntityProperty<Shulker, BlockFace> SHULKER_ATTACHED_FACE = create("shulker:attached_face", Shulker.class, BlockFace.class);
    public static final EntityProperty<Shulker, Float> SHULKER_PEEK = create("shulker:peek", Shulker.class, Float.class);
    public static final EntityProperty<SizedFireball, ItemStack> SIZED_FIREBALL_DISPLAY_ITEM = create("sized_fireball:display_item", SizedFireball.class, ItemStack.class);
    public static final EntityProperty<Sniffer, Sniffer.State> SNIFFER_STATE = create("sniffer:state", Sniffer.class, Sniffer.State.class);
    public static final EntityProperty<Snowman, Boolean> SNOWMAN_DERP = create("snowman:derp", Snowman.class, Boolean.class);
    public static final EntityProperty<Spellcaster, Spellcaster.Spell> SPELLCASTER_SPELL = create("spellcaster:spell", Spellcaster.class, Spellcaster.Spell.class);
    public static final EntityProperty<Strider, Boolean> STRIDER_SHIVERING = create("strider:shivering", Strider.class, Boolean.class);
    /**
     * A separate tadpole namespace with its own age and age lock keys, distinct from ageable:age
     * and ageable:age_lock.
     */
    public static final EntityProperty<Tadpole, Integer> TADPOLE_AGE = create("tadpole:age", Tadpole.class, Integer.class);
    public static final EntityProperty<Tadpole, Boolean> TADPOLE_AGE_LOCK = create("tadpole:age_lock", Tadpole.class, Boolean.class);
    /**
     * The namespace for TNTPrimed is "tnt_primed". It is listed before the text_display entries,
     * one of the places where the ordering is not strictly alphabetical.
     */
    public static final EntityProperty<TNTPrimed, BlockData> TNT_PRIMED_BLOCK_DATA = create("tnt_primed:block_data", TNTPrimed.class, BlockData.class);
    public static final EntityProperty<TextDisplay, TextDisplay.TextAlignment> TEXT_DISPLAY_ALIGNMENT = create("text_display:alignment", TextDisplay.class, TextDisplay.TextAlignment.class);
    public static final EntityProperty<TextDisplay, Color> TEXT_DISPLAY_BACKGROUND_COLOR = create("text_display:background_color", TextDisplay.class, Color.class);
    public static final EntityProperty<TextDisplay, Boolean> TEXT_DISPLAY_DEFAULT_BACKGROUND = create("text_display:default_background", TextDisplay.class, Boolean.class);
    public static final EntityProperty<TextDisplay, Integer> TEXT_DISPLAY_LINE_WIDTH = create("text_display:line_width", TextDisplay.class, Integer.class);
    public static final EntityProperty<TextDisplay, Boolean> TEXT_DISPLAY_SEE_THROUGH = create("text_display:see_through", TextDisplay.class, Boolean.class);
    public static final EntityProperty<TextDisplay, Boolean> TEXT_DISPLAY_SHADOWED = create("text_display:shadowed", TextDisplay.class, Boolean.class);
    /**
     * Component is an Adventure text type, the same value class as MANNEQUIN_DESCRIPTION, so text
     * properties on different entities share one value type.
     */
    public static final EntityProperty<TextDisplay, Component> TEXT_DISPLAY_TEXT = create("text_display:text", TextDisplay.class, Component.class);
    public static final EntityProperty<TextDisplay, Integer> TEXT_DISPLAY_TEXT_OPACITY = create("text_display:text_opacity", TextDisplay.class, Integer.class);
    public static final EntityProperty<ThrowableProjectile, ItemStack> THROWABLE_PROJECTILE_ITEM = create("throwable_projectile:item", ThrowableProjectile.class, ItemStack.class);
    public static final EntityProperty<Trident, Boolean> TRIDENT_GLINT = create("trident:glint", Trident.class, Boolean.class);
    public static final EntityProperty<TropicalFish, DyeColor> TROPICAL_FISH_BODY_COLOR = create("tropical_fish:body_color", TropicalFish.class, DyeColor.class);
    public static final EntityProperty<TropicalFish, TropicalFish.Pattern> TROPICAL_FISH_PATTERN = create("tropical_fish:pattern", TropicalFish.class, TropicalFish.Pattern.class);
    public static final EntityProperty<TropicalFish, DyeColor> TROPICAL_FISH_PATTERN_COLOR = create("tropical_fish:pattern_color", TropicalFish.class, DyeColor.class);
    public static final EntityProperty<Turtle, Boolean> TURTLE_HAS_EGG = create("turtle:has_egg", Turtle.class, Boolean.class);
    public static final EntityProperty<Vex, Boolean> VEX_CHARGING = create("vex:charging", Vex.class, Boolean.class);
    /**
     * VILLAGER_PROFESSION and ZOMBIE_VILLAGER_VILLAGER_PROFESSION share the Villager.Profession
     * value class under different entity types and namespaces. The villager type keys follow the
     * same pattern.
     */
    public static final EntityProperty<Villager, Villager.Profession> VILLAGER_PROFESSION = create("villager:profession", Villager.class, Villager.Profession.class);
    public static final EntityProperty<Villager, Integer> VILLAGER_VILLAGER_LEVEL = create("villager:villager_level", Villager.class, Integer.class);
    public static final EntityProperty<Villager, Villager.Type> VILLAGER_VILLAGER_TYPE = create("villager:villager_type", Villager.class, Villager.Type.class);
    public static final EntityProperty<WitherSkull, Boolean> WITHER_SKULL_CHARGED = create("wither_skull:charged", WitherSkull.class, Boolean.class);
    public static final EntityProperty<Wolf, Boolean> WOLF_ANGRY = create("wolf:angry", Wolf.class, Boolean.class);
    public static final EntityProperty<Wolf, Boolean> WOLF_INTERESTED = create("wolf:interested", Wolf.class, Boolean.class);
    public static final EntityProperty<Wolf, Wolf.SoundVariant> WOLF_SOUND_VARIANT = create("wolf:sound_variant", Wolf.class, Wolf.SoundVariant.class);
    public static final EntityProperty<Wolf, Wolf.Variant> WOLF_VARIANT = create("wolf:variant", Wolf.class, Wolf.Variant.class);
    public static final EntityProperty<Zombie, Boolean> ZOMBIE_SHOULD_BURN_IN_DAY = create("zombie:should_burn_in_day", Zombie.class, Boolean.class);
    public static final EntityProperty<ZombieNautilus, ZombieNautilus.Variant> ZOMBIE_NAUTILUS_VARIANT = create("zombie_nautilus:variant", ZombieNautilus.class, ZombieNautilus.Variant.class);
    public static final EntityProperty<ZombieVillager, Villager.Profession> ZOMBIE_VILLAGER_VILLAGER_PROFESSION = create("zombie_villager:villager_profession", ZombieVillager.class, Villager.Profession.class);
    public static final EntityProperty<ZombieVillager, Villager.Type> ZOMBIE_VILLAGER_VILLAGER_TYPE = create("zombie_villager:villager_type", ZombieVillager.class, Villager.Type.class);

    /**
     * Private and empty so the class cannot be instantiated; all access goes through its static
     * members.
     */
    private EntityProperties() {
    }

    /**
     * Marked pure for static analysis: it reads the registry without changing it.
     */
    @Contract(pure = true)
    public static @Unmodifiable List<EntityProperty<?, ?>> values() {
        // Copies the map's values into a new unmodifiable list on each call, in declaration order.
        // Changing the result throws UnsupportedOperationException and never touches the registry.
        // Because the registry is fixed after initialization, a caller can keep one returned list
        // instead of calling again in a loop. List.copyOf rejects null elements, but create only
        // stores the descriptor it has just built.
        return List.copyOf(properties.values());
    }

    /**
     * Pure like values: it reads the map and nothing else.
     */
    @Contract(pure = true)
    public static Optional<EntityProperty<?, ?>> getByKey(final Key key) {
        // Matches on Key equality, which compares namespace and value. For example,
        // Key.key("fox:sleeping") finds FOX_SLEEPING, while Key.key("fox:sleep") or a key in
        // another namespace yields Optional.empty(). A null key is just an absent key for a
        // LinkedHashMap lookup, so it also gives empty. The wildcard result carries no
        // compile-time entity or value type.
        return Optional.ofNullable(properties.get(key));
    }

    private static <E, T> EntityProperty<E, T> create(
            @KeyPattern final String key,
            final Class<E> entityType,
            final Class<T> valueType
    ) {
        // Key.key splits the string at its colon; "panda:main_gene" gives namespace panda and
        // value main_gene, and a string without a colon would fall into the minecraft namespace.
        // Characters outside Adventure's allowed set, such as an upper-case letter, throw
        // InvalidKeyException. During static initialization that failure stops the class from
        // loading.
        var property = new EntityProperty<>(Key.key(key), entityType, valueType);
        // The map is keyed by property.key() rather than by the raw string, so lookups compare
        // parsed Key values. The previous value returned by put is ignored, which is how a
        // duplicate silently overwrites.
        properties.put(property.key(), property);
        // Returns the registered instance so each public constant is initialized to the exact
        // object held in the registry.
        return property;
    }
}
