/*
 * Maps each entity property to a getter, a setter and, where one exists, a Brigadier argument type
 * that parses command input for it. Callers can then read, write or parse a property without
 * knowing the entity class. The table ALL is built first, then indexed by property into an
 * unmodifiable map, then checked against EntityProperties.values(). Each of those three steps
 * reads the field before it, so their textual order must be kept. Typed factory helpers choose the
 * argument type from the kind of value, and of() returns a stored accessor with its generic types
 * restored. A failed duplicate or coverage check aborts class initialization, so no caller can
 * reach a partially built table.
 */
package net.calsalix.character.plugin.property;

import com.destroystokyo.paper.SkinParts;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.arguments.BoolArgumentType;
import com.mojang.brigadier.arguments.DoubleArgumentType;
import com.mojang.brigadier.arguments.FloatArgumentType;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.LongArgumentType;

import core.paper.brigadier.arguments.EnumArgumentType;
import core.paper.brigadier.arguments.codecs.EnumStringCodec;

import io.papermc.paper.entity.CollarColorable;
import io.papermc.paper.registry.RegistryKey;

import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.stream.Collectors;

import net.calsalix.character.plugin.command.argument.BlockDataArgumentType;
import net.calsalix.character.plugin.command.argument.ColorArgumentType;
import net.calsalix.character.property.EntityProperties;
import net.calsalix.character.property.EntityProperty;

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
import org.bukkit.material.Colorable;
import org.jspecify.annotations.NullMarked;
import org.jspecify.annotations.Nullable;

import static com.google.common.base.Preconditions.checkState;
import static io.papermc.paper.command.brigadier.argument.ArgumentTypes.*;
import static net.calsalix.character.property.EntityProperties.*;

/// Type-erased registry of property accessors, indexed by the property they
/// operate on.
///
/// Every property in [EntityProperties] must have an accessor here; this is
/// checked when the class is initialized.
@NullMarked
public final class PropertyAccessors {
    /**
     * Each entry comes from a factory that fixes how command text is parsed for that property.
     * Entries built by property() with a null argument type (profile, attributes, equipment, armor
     * stand rotations, brightness, transformation, beam target) get no parser from this table.
     * List.of rejects null elements and returns an immutable list. The text opacity entry widens
     * the signed byte with & 0xFF, so reads fall in 0 to 255: a stored byte of -56 reads as 200,
     * and writing 200 stores (byte) -56. Writing 300 keeps only the low byte and reads back as 44.
     */
    public static final List<PropertyAccessor<?, ?>> ALL = List.of(
            integer(MANNEQUIN_SKIN_PARTS,
                    mannequin -> mannequin.getSkinParts().getRaw(),
                    (mannequin, raw) -> mannequin.setSkinParts(skinParts(raw))),
            property(MANNEQUIN_PROFILE, Mannequin::getProfile, Mannequin::setProfile, null),
            bool(MANNEQUIN_IMMOVABLE, Mannequin::isImmovable, Mannequin::setImmovable),
            enumeration(MANNEQUIN_MAIN_HAND, Mannequin::getMainHand, Mannequin::setMainHand),
            bool(ARMOR_STAND_BASE_PLATE, ArmorStand::hasBasePlate, ArmorStand::setBasePlate),
            bool(ARMOR_STAND_VISIBLE, ArmorStand::isVisible, ArmorStand::setVisible),
            bool(ARMOR_STAND_ARMS, ArmorStand::hasArms, ArmorStand::setArms),
            bool(ARMOR_STAND_SMALL, ArmorStand::isSmall, ArmorStand::setSmall),
            bool(ARMOR_STAND_MARKER, ArmorStand::isMarker, ArmorStand::setMarker),
            bool(ARMOR_STAND_CAN_MOVE, ArmorStand::canMove, ArmorStand::setCanMove),
            bool(ARMOR_STAND_CAN_TICK, ArmorStand::canTick, ArmorStand::setCanTick),
            integer(AGEABLE_AGE, Ageable::getAge, Ageable::setAge),
            enumeration(AREA_EFFECT_CLOUD_BASE_POTION_TYPE, AreaEffectCloud::getBasePotionType, AreaEffectCloud::setBasePotionType),
            property(AREA_EFFECT_CLOUD_COLOR, AreaEffectCloud::getColor, AreaEffectCloud::setColor, new ColorArgumentType()),
            integer(AREA_EFFECT_CLOUD_DURATION_ON_USE, AreaEffectCloud::getDurationOnUse, AreaEffectCloud::setDurationOnUse),
            integer(AREA_EFFECT_CLOUD_DURATION, AreaEffectCloud::getDuration, AreaEffectCloud::setDuration),
            enumeration(AREA_EFFECT_CLOUD_PARTICLE, AreaEffectCloud::getParticle, (cloud, particle) -> cloud.setParticle(particle)),
            floating(AREA_EFFECT_CLOUD_RADIUS, AreaEffectCloud::getRadius, AreaEffectCloud::setRadius),
            property(AREA_EFFECT_CLOUD_REAPPLICATION_DELAY, AreaEffectCloud::getReapplicationDelay, AreaEffectCloud::setReapplicationDelay, time()),
            property(AREA_EFFECT_CLOUD_WAIT_TIME, AreaEffectCloud::getWaitTime, AreaEffectCloud::setWaitTime, time()),
            property(ARROW_COLOR, Arrow::getColor, Arrow::setColor, new ColorArgumentType()),
            property(ATTRIBUTABLE_ATTRIBUTES, Snapshots::attributes, Snapshots::applyAttributes, null),
            bool(CAT_HEAD_UP, Cat::isHeadUp, Cat::setHeadUp),
            bool(CAT_LYING_DOWN, Cat::isLyingDown, Cat::setLyingDown),
            property(CAT_VARIANT, Cat::getCatType, Cat::setCatType, resource(RegistryKey.CAT_VARIANT)),
            bool(ALLAY_DANCING, Allay::isDancing, (allay, dancing) -> {
                // Allay has no single boolean setter for dancing, so true maps to startDancing and
                // false to stopDancing, while reads go through isDancing. The Boolean is unboxed
                // by the if, so a null value throws NullPointerException here.
                if (dancing) allay.startDancing();
                else allay.stopDancing();
            }),
            bool(ALLAY_CAN_DUPLICATE, Allay::canDuplicate, Allay::setCanDuplicate),
            longInteger(ALLAY_DUPLICATION_COOLDOWN, Allay::getDuplicationCooldown, Allay::setDuplicationCooldown),
            enumeration(COLLAR_COLORABLE_COLLAR_COLOR, CollarColorable::getCollarColor, CollarColorable::setCollarColor),
            bool(CREEPER_POWERED, Creeper::isPowered, Creeper::setPowered),
            integer(CREEPER_MAX_FUSE_TICKS, Creeper::getMaxFuseTicks, Creeper::setMaxFuseTicks),
            integer(CREEPER_EXPLOSION_RADIUS, Creeper::getExplosionRadius, Creeper::setExplosionRadius),
            doubleFloating(DAMAGEABLE_ABSORPTION_AMOUNT, Damageable::getAbsorptionAmount, Damageable::setAbsorptionAmount),
            bool(ENDERMAN_SCREAMING, Enderman::isScreaming, Enderman::setScreaming),
            bool(ENDERMAN_STARED_AT, Enderman::hasBeenStaredAt, Enderman::setHasBeenStaredAt),
            property(ENDERMAN_CARRIED_BLOCK, Enderman::getCarriedBlock, Enderman::setCarriedBlock, new BlockDataArgumentType()),
            enumeration(ENTITY_VISUAL_FIRE, Entity::getVisualFire, Entity::setVisualFire),
            integer(ENTITY_FIRE_TICKS, Entity::getFireTicks, Entity::setFireTicks),
            bool(ENTITY_GLOWING, Entity::isGlowing, Entity::setGlowing),
            bool(ENTITY_GRAVITY, Entity::hasGravity, Entity::setGravity),
            bool(ENTITY_INVISIBLE, Entity::isInvisible, Entity::setInvisible),
            bool(ENTITY_INVULNERABLE, Entity::isMarkedInvulnerable, Entity::setInvulnerable),
            bool(ENTITY_NO_PHYSICS, Entity::hasNoPhysics, Entity::setNoPhysics),
            enumeration(ENTITY_POSE, Entity::getPose, (entity, pose) -> entity.setPose(pose, true)),
            integer(ENTITY_FREEZE_TICKS, Entity::getFreezeTicks, Entity::setFreezeTicks),
            bool(ENTITY_LOCK_FREEZE_TICKS, Entity::isFreezeTickingLocked, Entity::lockFreezeTicks),
            bool(ENTITY_SILENT, Entity::isSilent, Entity::setSilent),
            bool(ENTITY_SNEAKING, Entity::isSneaking, Entity::setSneaking),
            bool(FOX_CROUCHING, Fox::isCrouching, Fox::setCrouching),
            bool(FOX_LEAPING, Fox::isLeaping, Fox::setLeaping),
            bool(FOX_SLEEPING, LivingEntity::isSleeping, Fox::setSleeping),
            enumeration(FOX_VARIANT, Fox::getFoxType, Fox::setFoxType),
            bool(LIVING_ENTITY_GLIDING, LivingEntity::isGliding, LivingEntity::setGliding),
            property(LIVING_ENTITY_EQUIPMENT, Snapshots::equipment, Snapshots::applyEquipment, null),
            integer(LIVING_ENTITY_ARROWS_IN_BODY, LivingEntity::getArrowsInBody, (entity, arrows) -> entity.setArrowsInBody(arrows, false)),
            integer(LIVING_ENTITY_BEE_STINGERS_IN_BODY, LivingEntity::getBeeStingersInBody, LivingEntity::setBeeStingersInBody),
            floating(LIVING_ENTITY_BODY_YAW, LivingEntity::getBodyYaw, LivingEntity::setBodyYaw),
            bool(LIVING_ENTITY_COLLIDABLE, LivingEntity::isCollidable, LivingEntity::setCollidable),
            bool(MOB_AGGRESSIVE, Mob::isAggressive, Mob::setAggressive),
            bool(MOB_LEFT_HANDED, Mob::isLeftHanded, Mob::setLeftHanded),
            bool(SITTABLE_SITTING, Sittable::isSitting, Sittable::setSitting),
            bool(STEERABLE_SADDLED, Steerable::hasSaddle, Steerable::setSaddle),
            bool(TAMEABLE_TAMED, Tameable::isTamed, Tameable::setTamed),
            bool(ABSTRACT_ARROW_CRITICAL, AbstractArrow::isCritical, AbstractArrow::setCritical),
            integer(ABSTRACT_CUBE_MOB_SIZE, AbstractCubeMob::getSize, AbstractCubeMob::setSize),
            bool(ABSTRACT_HORSE_EATING, AbstractHorse::isEating, AbstractHorse::setEating),
            bool(ABSTRACT_HORSE_EATING_GRASS, AbstractHorse::isEatingGrass, AbstractHorse::setEatingGrass),
            bool(ABSTRACT_HORSE_REARING, AbstractHorse::isRearing, AbstractHorse::setRearing),
            bool(ABSTRACT_SKELETON_SHOULD_BURN_IN_DAY, AbstractSkeleton::shouldBurnInDay, AbstractSkeleton::setShouldBurnInDay),
            bool(AGEABLE_AGE_LOCK, Ageable::getAgeLock, Ageable::setAgeLock),
            property(ARMOR_STAND_BODY_ROTATIONS, ArmorStand::getBodyRotations, ArmorStand::setBodyRotations, null),
            property(ARMOR_STAND_HEAD_ROTATIONS, ArmorStand::getHeadRotations, ArmorStand::setHeadRotations, null),
            property(ARMOR_STAND_LEFT_ARM_ROTATIONS, ArmorStand::getLeftArmRotations, ArmorStand::setLeftArmRotations, null),
            property(ARMOR_STAND_LEFT_LEG_ROTATIONS, ArmorStand::getLeftLegRotations, ArmorStand::setLeftLegRotations, null),
            property(ARMOR_STAND_RIGHT_ARM_ROTATIONS, ArmorStand::getRightArmRotations, ArmorStand::setRightArmRotations, null),
            property(ARMOR_STAND_RIGHT_LEG_ROTATIONS, ArmorStand::getRightLegRotations, ArmorStand::setRightLegRotations, null),
            enumeration(ARROW_BASE_POTION_TYPE, Arrow::getBasePotionType, Arrow::setBasePotionType),
            bool(AXOLOTL_PLAYING_DEAD, Axolotl::isPlayingDead, Axolotl::setPlayingDead),
            enumeration(AXOLOTL_VARIANT, Axolotl::getVariant, Axolotl::setVariant),
            bool(BAT_AWAKE, Bat::isAwake, Bat::setAwake),
            bool(BEE_HAS_NECTAR, Bee::hasNectar, Bee::setHasNectar),
            bool(BEE_HAS_STUNG, Bee::hasStung, Bee::setHasStung),
            enumeration(BEE_ROLLING_OVERRIDE, Bee::getRollingOverride, Bee::setRollingOverride),
            property(BLOCK_DISPLAY_BLOCK, BlockDisplay::getBlock, BlockDisplay::setBlock, new BlockDataArgumentType()),
            bool(BOGGED_SHEARED, Bogged::isSheared, Bogged::setSheared),
            bool(CAMEL_DASHING, Camel::isDashing, Camel::setDashing),
            property(CAT_SOUND_VARIANT, Cat::getSoundVariant, Cat::setSoundVariant, resource(RegistryKey.CAT_SOUND_VARIANT)),
            bool(CHESTED_HORSE_CARRYING_CHEST, ChestedHorse::isCarryingChest, ChestedHorse::setCarryingChest),
            property(CHICKEN_SOUND_VARIANT, Chicken::getSoundVariant, Chicken::setSoundVariant, resource(RegistryKey.CHICKEN_SOUND_VARIANT)),
            property(CHICKEN_VARIANT, Chicken::getVariant, Chicken::setVariant, resource(RegistryKey.CHICKEN_VARIANT)),
            enumeration(COLORABLE_COLOR, Colorable::getColor, Colorable::setColor),
            enumeration(COPPER_GOLEM_GOLEM_STATE, CopperGolem::getGolemState, CopperGolem::setGolemState),
            enumeration(COPPER_GOLEM_WEATHERING_STATE, CopperGolem::getWeatheringState, CopperGolem::setWeatheringState),
            property(COW_SOUND_VARIANT, Cow::getSoundVariant, Cow::setSoundVariant, resource(RegistryKey.COW_SOUND_VARIANT)),
            property(COW_VARIANT, Cow::getVariant, Cow::setVariant, resource(RegistryKey.COW_VARIANT)),
            enumeration(DISPLAY_BILLBOARD, Display::getBillboard, Display::setBillboard),
            property(DISPLAY_BRIGHTNESS, Display::getBrightness, Display::setBrightness, null),
            floating(DISPLAY_DISPLAY_HEIGHT, Display::getDisplayHeight, Display::setDisplayHeight),
            floating(DISPLAY_DISPLAY_WIDTH, Display::getDisplayWidth, Display::setDisplayWidth),
            property(DISPLAY_GLOW_COLOR_OVERRIDE, Display::getGlowColorOverride, Display::setGlowColorOverride, new ColorArgumentType()),
            floating(DISPLAY_SHADOW_RADIUS, Display::getShadowRadius, Display::setShadowRadius),
            floating(DISPLAY_SHADOW_STRENGTH, Display::getShadowStrength, Display::setShadowStrength),
            property(DISPLAY_TRANSFORMATION, Display::getTransformation, Display::setTransformation, null),
            floating(DISPLAY_VIEW_RANGE, Display::getViewRange, Display::setViewRange),
            property(ENDER_CRYSTAL_BEAM_TARGET, EnderCrystal::getBeamTarget, EnderCrystal::setBeamTarget, null),
            bool(ENDER_CRYSTAL_SHOWING_BOTTOM, EnderCrystal::isShowingBottom, EnderCrystal::setShowingBottom),
            integer(EXPERIENCE_ORB_EXPERIENCE, ExperienceOrb::getExperience, ExperienceOrb::setExperience),
            property(FALLING_BLOCK_BLOCK_DATA, FallingBlock::getBlockData, FallingBlock::setBlockData, new BlockDataArgumentType()),
            bool(FOX_FACEPLANTED, Fox::isFaceplanted, Fox::setFaceplanted),
            bool(FOX_INTERESTED, Fox::isInterested, Fox::setInterested),
            property(FROG_VARIANT, Frog::getVariant, Frog::setVariant, resource(RegistryKey.FROG_VARIANT)),
            bool(GHAST_CHARGING, Ghast::isCharging, Ghast::setCharging),
            bool(GOAT_LEFT_HORN, Goat::hasLeftHorn, Goat::setLeftHorn),
            bool(GOAT_RIGHT_HORN, Goat::hasRightHorn, Goat::setRightHorn),
            bool(GOAT_SCREAMING, Goat::isScreaming, Goat::setScreaming),
            enumeration(HORSE_COLOR, Horse::getColor, Horse::setColor),
            enumeration(HORSE_STYLE, Horse::getStyle, Horse::setStyle),
            floating(INTERACTION_INTERACTION_HEIGHT, Interaction::getInteractionHeight, Interaction::setInteractionHeight),
            floating(INTERACTION_INTERACTION_WIDTH, Interaction::getInteractionWidth, Interaction::setInteractionWidth),
            bool(INTERACTION_RESPONSIVE, Interaction::isResponsive, Interaction::setResponsive),
            property(ITEM_ITEM_STACK, Item::getItemStack, Item::setItemStack, itemStack()),
            enumeration(ITEM_DISPLAY_ITEM_DISPLAY_TRANSFORM, ItemDisplay::getItemDisplayTransform, ItemDisplay::setItemDisplayTransform),
            property(ITEM_DISPLAY_ITEM_STACK, ItemDisplay::getItemStack, ItemDisplay::setItemStack, itemStack()),
            bool(ITEM_FRAME_FIXED, ItemFrame::isFixed, ItemFrame::setFixed),
            property(ITEM_FRAME_ITEM, ItemFrame::getItem, ItemFrame::setItem, itemStack()),
            enumeration(ITEM_FRAME_ROTATION, ItemFrame::getRotation, ItemFrame::setRotation),
            bool(ITEM_FRAME_VISIBLE, ItemFrame::isVisible, ItemFrame::setVisible),
            bool(LIVING_ENTITY_RIPTIDING, LivingEntity::isRiptiding, LivingEntity::setRiptiding),
            enumeration(LLAMA_COLOR, Llama::getColor, Llama::setColor),
            property(MANNEQUIN_DESCRIPTION, Mannequin::getDescription, Mannequin::setDescription, component()),
            property(MINECART_DISPLAY_BLOCK_DATA, Minecart::getDisplayBlockData, Minecart::setDisplayBlockData, new BlockDataArgumentType()),
            integer(MINECART_DISPLAY_BLOCK_OFFSET, Minecart::getDisplayBlockOffset, Minecart::setDisplayBlockOffset),
            enumeration(MUSHROOM_COW_VARIANT, MushroomCow::getVariant, MushroomCow::setVariant),
            property(PAINTING_ART, Painting::getArt, Painting::setArt, resource(RegistryKey.PAINTING_VARIANT)),
            bool(PANDA_EATING, Panda::isEating, Panda::setEating),
            enumeration(PANDA_HIDDEN_GENE, Panda::getHiddenGene, Panda::setHiddenGene),
            enumeration(PANDA_MAIN_GENE, Panda::getMainGene, Panda::setMainGene),
            bool(PANDA_ON_BACK, Panda::isOnBack, Panda::setOnBack),
            bool(PANDA_ROLLING, Panda::isRolling, Panda::setRolling),
            bool(PANDA_SNEEZING, Panda::isSneezing, Panda::setSneezing),
            enumeration(PARROT_VARIANT, Parrot::getVariant, Parrot::setVariant),
            bool(PHANTOM_SHOULD_BURN_IN_DAY, Phantom::shouldBurnInDay, Phantom::setShouldBurnInDay),
            integer(PHANTOM_SIZE, Phantom::getSize, Phantom::setSize),
            property(PIG_SOUND_VARIANT, Pig::getSoundVariant, Pig::setSoundVariant, resource(RegistryKey.PIG_SOUND_VARIANT)),
            property(PIG_VARIANT, Pig::getVariant, Pig::setVariant, resource(RegistryKey.PIG_VARIANT)),
            bool(PIGLIN_CHARGING_CROSSBOW, Piglin::isChargingCrossbow, Piglin::setChargingCrossbow),
            bool(PIGLIN_DANCING, Piglin::isDancing, Piglin::setDancing),
            bool(POLAR_BEAR_STANDING, PolarBear::isStanding, PolarBear::setStanding),
            integer(PUFFER_FISH_PUFF_STATE, PufferFish::getPuffState, PufferFish::setPuffState),
            enumeration(RABBIT_VARIANT, Rabbit::getRabbitType, Rabbit::setRabbitType),
            bool(RAIDER_CELEBRATING, Raider::isCelebrating, Raider::setCelebrating),
            enumeration(SALMON_VARIANT, Salmon::getVariant, Salmon::setVariant),
            bool(SHEEP_SHEARED, Sheep::isSheared, Sheep::setSheared),
            enumeration(SHULKER_ATTACHED_FACE, Shulker::getAttachedFace, Shulker::setAttachedFace),
            floating(SHULKER_PEEK, Shulker::getPeek, Shulker::setPeek),
            property(SIZED_FIREBALL_DISPLAY_ITEM, SizedFireball::getDisplayItem, SizedFireball::setDisplayItem, itemStack()),
            enumeration(SNIFFER_STATE, Sniffer::getState, Sniffer::setState),
            bool(SNOWMAN_DERP, Snowman::isDerp, Snowman::setDerp),
            enumeration(SPELLCASTER_SPELL, Spellcaster::getSpell, Spellcaster::setSpell),
            bool(STRIDER_SHIVERING, Strider::isShivering, Strider::setShivering),
            integer(TADPOLE_AGE, Tadpole::getAge, Tadpole::setAge),
            bool(TADPOLE_AGE_LOCK, Tadpole::getAgeLock, Tadpole::setAgeLock),
            property(TNT_PRIMED_BLOCK_DATA, TNTPrimed::getBlockData, TNTPrimed::setBlockData, new BlockDataArgumentType()),
            enumeration(TEXT_DISPLAY_ALIGNMENT, TextDisplay::getAlignment, TextDisplay::setAlignment),
            property(TEXT_DISPLAY_BACKGROUND_COLOR, TextDisplay::getBackgroundColor, TextDisplay::setBackgroundColor, new ColorArgumentType()),
            bool(TEXT_DISPLAY_DEFAULT_BACKGROUND, TextDisplay::isDefaultBackground, TextDisplay::setDefaultBackground),
            integer(TEXT_DISPLAY_LINE_WIDTH, TextDisplay::getLineWidth, TextDisplay::setLineWidth),
            bool(TEXT_DISPLAY_SEE_THROUGH, TextDisplay::isSeeThrough, TextDisplay::setSeeThrough),
            bool(TEXT_DISPLAY_SHADOWED, TextDisplay::isShadowed, TextDisplay::setShadowed),
            property(TEXT_DISPLAY_TEXT, TextDisplay::text, TextDisplay::text, component()),
            integer(TEXT_DISPLAY_TEXT_OPACITY, display -> display.getTextOpacity() & 0xFF, (display, opacity) -> display.setTextOpacity(opacity.byteValue())),
            property(THROWABLE_PROJECTILE_ITEM, ThrowableProjectile::getItem, ThrowableProjectile::setItem, itemStack()),
            bool(TRIDENT_GLINT, Trident::hasGlint, Trident::setGlint),
            enumeration(TROPICAL_FISH_BODY_COLOR, TropicalFish::getBodyColor, TropicalFish::setBodyColor),
            enumeration(TROPICAL_FISH_PATTERN, TropicalFish::getPattern, TropicalFish::setPattern),
            enumeration(TROPICAL_FISH_PATTERN_COLOR, TropicalFish::getPatternColor, TropicalFish::setPatternColor),
            bool(TURTLE_HAS_EGG, Turtle::hasEgg, Turtle::setHasEgg),
            bool(VEX_CHARGING, Vex::isCharging, Vex::setCharging),
            property(VILLAGER_PROFESSION, Villager::getProfession, Villager::setProfession, resource(RegistryKey.VILLAGER_PROFESSION)),
            integer(VILLAGER_VILLAGER_LEVEL, Villager::getVillagerLevel, Villager::setVillagerLevel),
            property(VILLAGER_VILLAGER_TYPE, Villager::getVillagerType, Villager::setVillagerType, resource(RegistryKey.VILLAGER_TYPE)),
            bool(WITHER_SKULL_CHARGED, WitherSkull::isCharged, WitherSkull::setCharged),
            bool(WOLF_ANGRY, Wolf::isAngry, Wolf::setAngry),
            bool(WOLF_INTERESTED, Wolf::isInterested, Wolf::setInterested),
            property(WOLF_SOUND_VARIANT, Wolf::getSoundVariant, Wolf::setSoundVariant, resource(RegistryKey.WOLF_SOUND_VARIANT)),
            property(WOLF_VARIANT, Wolf::getVariant, Wolf::setVariant, resource(RegistryKey.WOLF_VARIANT)),
            bool(ZOMBIE_SHOULD_BURN_IN_DAY, Zombie::shouldBurnInDay, Zombie::setShouldBurnInDay),
            property(ZOMBIE_NAUTILUS_VARIANT, ZombieNautilus::getVariant, ZombieNautilus::setVariant, resource(RegistryKey.ZOMBIE_NAUTILUS_VARIANT)),
            property(ZOMBIE_VILLAGER_VILLAGER_PROFESSION, ZombieVillager::getVillagerProfession, ZombieVillager::setVillagerProfession, resource(RegistryKey.VILLAGER_PROFESSION)),
            property(ZOMBIE_VILLAGER_VILLAGER_TYPE, ZombieVillager::getVillagerType, ZombieVillager::setVillagerType, resource(RegistryKey.VILLAGER_TYPE))
    );

    /**
     * Indexes ALL by the property each accessor reports. Collectors.toUnmodifiableMap throws
     * IllegalStateException on a duplicate key and NullPointerException on a null key or value.
     * Listing a property twice in ALL therefore fails class initialization rather than silently
     * keeping one entry. Lookups depend on EntityProperty's equals and hashCode.
     */
    private static final Map<EntityProperty<?, ?>, PropertyAccessor<?, ?>> accessors = ALL.stream()
            .collect(Collectors.toUnmodifiableMap(PropertyAccessor::property, accessor -> accessor));

    static {
        // Must run after accessors is built, since it reads that map. For the first property
        // without an entry, checkState throws IllegalStateException with that property's key in
        // the message. Thrown during static initialization, this surfaces as
        // ExceptionInInitializerError, and later uses of the class fail with NoClassDefFoundError.
        // Only one direction is checked: an entry whose property is outside
        // EntityProperties.values() still loads and stays reachable through of().
        EntityProperties.values().forEach(property -> checkState(accessors.containsKey(property),
                "Missing accessor for entity property %s", property.key()));
    }

    /**
     * Private and empty, so the class only holds static members and is never instantiated.
     */
    private PropertyAccessors() {
    }

    // Accessors

    @SuppressWarnings("unchecked")
    public static <E, T> Optional<PropertyAccessor<E, T>> of(final EntityProperty<E, T> property) {
        // The unchecked cast holds because every entry passes through property(), whose signature
        // ties the accessor's E and T to those of the EntityProperty it is keyed by. Once the
        // static check has passed, the result can be empty only for a property not returned by
        // EntityProperties.values(). For such a property, get returns null and ofNullable turns
        // that into Optional.empty().
        return Optional.ofNullable((PropertyAccessor<E, T>) accessors.get(property));
    }

    // Internal

    private static <E, T> PropertyAccessor<E, T> property(
            final EntityProperty<E, T> property,
            final Function<E, @Nullable T> getter,
            final BiConsumer<E, @Nullable T> setter,
            final @Nullable ArgumentType<T> argumentType
    ) {
        // Every helper below ends in this call, which only bundles its arguments into a
        // PropertyAccessor. The getter and setter are typed to allow null values. A null
        // argumentType marks a value with no command parser in this table, so callers that use the
        // argument type must handle null.
        return new PropertyAccessor<>(property, getter, setter, argumentType);
    }

    /**
     * Boolean properties parse with BoolArgumentType.bool(). Method references to primitive
     * getters and setters are adapted by boxing and unboxing, so a setter that takes a primitive
     * boolean throws NullPointerException when given a null Boolean.
     */
    private static <E> PropertyAccessor<E, Boolean> bool(
            final EntityProperty<E, Boolean> property,
            final Function<E, Boolean> getter,
            final BiConsumer<E, Boolean> setter
    ) {
        return property(property, getter, setter, BoolArgumentType.bool());
    }

    /**
     * Integer properties parse with IntegerArgumentType.integer(), which has no bounds set and
     * accepts any int from Integer.MIN_VALUE to Integer.MAX_VALUE. Any narrower range, such as an
     * age, a size or a fire tick count, is left to the entity setter. The skin parts and text
     * opacity entries also pass through here, each with its own conversion lambdas. Where the
     * target takes a primitive int, a null value fails on unboxing.
     */
    private static <E> PropertyAccessor<E, Integer> integer(
            final EntityProperty<E, Integer> property,
            final Function<E, Integer> getter,
            final BiConsumer<E, Integer> setter
    ) {
        return property(property, getter, setter, IntegerArgumentType.integer());
    }

    /**
     * Long-valued properties parse with LongArgumentType.longArg(), unbounded over the long range.
     * The allay duplication cooldown is the only entry that uses this helper.
     */
    private static <E> PropertyAccessor<E, Long> longInteger(
            final EntityProperty<E, Long> property,
            final Function<E, Long> getter,
            final BiConsumer<E, Long> setter
    ) {
        return property(property, getter, setter, LongArgumentType.longArg());
    }

    /**
     * Float-valued properties parse with FloatArgumentType.floatArg() and no bounds. Negative
     * radii, sizes, peeks or view ranges therefore pass parsing and reach the setter unchanged.
     */
    private static <E> PropertyAccessor<E, Float> floating(
            final EntityProperty<E, Float> property,
            final Function<E, Float> getter,
            final BiConsumer<E, Float> setter
    ) {
        return property(property, getter, setter, FloatArgumentType.floatArg());
    }

    /**
     * Double-valued properties parse with DoubleArgumentType.doubleArg() and no bounds. The
     * absorption amount entry is the only one that takes this path.
     */
    private static <E> PropertyAccessor<E, Double> doubleFloating(
            final EntityProperty<E, Double> property,
            final Function<E, Double> getter,
            final BiConsumer<E, Double> setter
    ) {
        return property(property, getter, setter, DoubleArgumentType.doubleArg());
    }

    /**
     * Enum properties get an EnumArgumentType built from the property's own value type, so the
     * words accepted are that enum's constants, written and parsed through the codec from
     * EnumStringCodec.lowerHyphen(). Unlike a direct property() call, this path never leaves the
     * argument type null.
     */
    @SuppressWarnings("unchecked")
    private static <E, T extends Enum<T>> PropertyAccessor<E, T> enumeration(
            final EntityProperty<E, T> property,
            final Function<E, T> getter,
            final BiConsumer<E, T> setter
    ) {
        return property(property, getter, setter,
                EnumArgumentType.of(property.valueType(), EnumStringCodec.lowerHyphen()));
    }

    /// Expands a packed skin-parts bitmask into a [SkinParts] snapshot with the
    /// corresponding layers enabled. Layer bits: `0x01` cape, `0x02` jacket,
    /// `0x04` left sleeve, `0x08` right sleeve, `0x10` left pants leg,
    /// `0x20` right pants leg, `0x40` hat.
    private static SkinParts skinParts(final int raw) {
        // The MANNEQUIN_SKIN_PARTS setter calls this with the integer given for that property,
        // while its getter reads getRaw(). allParts() only supplies the starting object: all seven
        // flags are set below, so the result depends on raw alone. For example, raw 0x41 (65)
        // enables only the cape and the hat, and raw 0 turns every layer off.
        final var parts = SkinParts.allParts();
        // Each line masks one bit and enables its layer only when that bit is set; other bits have
        // no effect on the result of that line.
        parts.setCapeEnabled((raw & 0x01) != 0);
        parts.setJacketEnabled((raw & 0x02) != 0);
        parts.setLeftSleeveEnabled((raw & 0x04) != 0);
        parts.setRightSleeveEnabled((raw & 0x08) != 0);
        parts.setLeftPantsEnabled((raw & 0x10) != 0);
        parts.setRightPantsEnabled((raw & 0x20) != 0);
        // No bit above 0x40 is tested, so 0xC1 (193) gives the same parts as 0x41. A negative int
        // works through its low seven bits in the same way, so -1 enables every layer.
        parts.setHatsEnabled((raw & 0x40) != 0);
        // The setter lambda passes this object straight to setSkinParts.
        return parts;
    }
}
