/*
 * Makes one entity, shown to one viewing player, act out a character's goals each tick: it picks
 * an action, turns it into a velocity and a rotation, and carries out melee hits. tick guards
 * against re-entry, and tickNow reads the character's home and goal list and chooses an Action.
 * The Action comes from a player interaction, or from lead or follow over a GoalState, then feeds
 * navigate, vertical, hop, longJump or leap, and finally rotate and attack. When characters move
 * alike, the GoalState is shared through the character: state.lead decides whether this controller
 * chooses goals itself or mirrors the stored mode. Path, stuck count, sprint and swim pose are
 * per-controller fields that clearPath resets whenever the pursued goal changes or the entity
 * settles home.
 */
package net.calsalix.character.plugin.character.movement;

import io.papermc.paper.datacomponent.DataComponentTypes;
import io.papermc.paper.registry.RegistryAccess;
import io.papermc.paper.registry.RegistryKey;
import io.papermc.paper.registry.TypedKey;

import java.util.Comparator;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.SplittableRandom;
import java.util.UUID;
import java.util.concurrent.ThreadLocalRandom;
import java.util.concurrent.atomic.AtomicBoolean;

import net.calsalix.character.event.CharacterAttackEvent;
import net.calsalix.character.goal.AttackGoal;
import net.calsalix.character.goal.FollowGoal;
import net.calsalix.character.goal.Goal;
import net.calsalix.character.goal.LookAroundGoal;
import net.calsalix.character.goal.LookAtGoal;
import net.calsalix.character.goal.MovementGoal;
import net.calsalix.character.goal.PatrolGoal;
import net.calsalix.character.goal.Target;
import net.calsalix.character.goal.WanderGoal;
import net.calsalix.character.plugin.CharacterBootstrap;
import net.calsalix.character.plugin.CharacterPlugin;
import net.calsalix.character.plugin.character.PaperCharacter;
import net.calsalix.character.property.EntityProperties;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.SoundCategory;
import org.bukkit.Tag;
import org.bukkit.attribute.Attribute;
import org.bukkit.block.BlockFace;
import org.bukkit.block.data.type.Ladder;
import org.bukkit.damage.DamageSource;
import org.bukkit.damage.DamageType;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.AbstractCubeMob;
import org.bukkit.entity.AbstractVillager;
import org.bukkit.entity.Allay;
import org.bukkit.entity.Animals;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Axolotl;
import org.bukkit.entity.Bat;
import org.bukkit.entity.Bee;
import org.bukkit.entity.Blaze;
import org.bukkit.entity.Breeze;
import org.bukkit.entity.Cat;
import org.bukkit.entity.Chicken;
import org.bukkit.entity.CopperGolem;
import org.bukkit.entity.Creaking;
import org.bukkit.entity.Creeper;
import org.bukkit.entity.Drowned;
import org.bukkit.entity.EnderDragon;
import org.bukkit.entity.Enderman;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Fox;
import org.bukkit.entity.Frog;
import org.bukkit.entity.Ghast;
import org.bukkit.entity.Goat;
import org.bukkit.entity.Guardian;
import org.bukkit.entity.HappyGhast;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.MagmaCube;
import org.bukkit.entity.Mannequin;
import org.bukkit.entity.Mob;
import org.bukkit.entity.Ocelot;
import org.bukkit.entity.Parrot;
import org.bukkit.entity.Phantom;
import org.bukkit.entity.PigZombie;
import org.bukkit.entity.PiglinAbstract;
import org.bukkit.entity.Player;
import org.bukkit.entity.Pose;
import org.bukkit.entity.Rabbit;
import org.bukkit.entity.Sittable;
import org.bukkit.entity.Sniffer;
import org.bukkit.entity.Spider;
import org.bukkit.entity.Strider;
import org.bukkit.entity.Turtle;
import org.bukkit.entity.Vex;
import org.bukkit.entity.Warden;
import org.bukkit.entity.WaterMob;
import org.bukkit.entity.Wither;
import org.bukkit.entity.WitherSkeleton;
import org.bukkit.entity.Wolf;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.player.PlayerTeleportEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.util.Vector;
import org.jspecify.annotations.NullMarked;
import org.jspecify.annotations.Nullable;

@NullMarked
public final class EntityController {
    /**
     * navigate searches again once repathTicks, set to this after a search, has counted down past
     * zero. That happens on the eleventh navigate call after the last search, or sooner if the
     * target moves more than REPATH_DISTANCE.
     */
    private static final int REPATH_INTERVAL = 10;
    /**
     * Ticks of failed progress after which follow, wander and patrol stop chasing their current
     * target. Both trackProgress and navigate add to this count when no node is left.
     */
    private static final int STUCK_TICKS = 40;
    /**
     * Largest vertical gap at which a node or a zero-distance target still counts as reached.
     */
    private static final double ARRIVAL_HEIGHT = 1;

    /**
     * Horizontal radius around home where the fallback walk ends in settle, and where rotate uses
     * the home yaw.
     */
    private static final double HOME_DISTANCE = 0.5;
    private static final double REPATH_DISTANCE = 1;
    private static final double DIRECT_APPROACH_DISTANCE = 2;
    private static final float ROTATION_EPSILON = 0.5F;
    private static final double MOVED_EPSILON = 0.01;
    /**
     * Horizontal radius below which move stops steering towards a node and handles the vertical
     * cases. It is also the probe reach beyond half the width used for edge, block and ledge
     * checks.
     */
    private static final double STEERING_DISTANCE = 0.3;
    private static final double FOLLOW_START_DISTANCE = 1;
    /**
     * Largest yaw change per tick for the movement direction while walking or flying.
     */
    private static final float MAX_TURN = 90;
    private static final float MAX_HEAD_YAW = 75;

    private static final float DEFAULT_HEAD_ROTATION_SPEED = 10;
    private static final float DEFAULT_MAX_HEAD_PITCH = 40;
    private static final float BODY_ROTATION_SPEED = 5;

    private static final double JUMP_VELOCITY = 0.42;
    private static final double CLIMBING_VELOCITY = 0.11760000000000001;
    private static final int LEAP_CHANCE = 6;

    private static final double LADDER_THICKNESS = 0.1875;
    private static final double CLIMB_TOLERANCE = 0.05;
    private static final double JUMP_SPEED = 0.2;
    private static final double AIR_CONTROL = 0.1;
    private static final int JUMP_DELAY = 10;
    private static final double WATER_JUMP_VELOCITY = 0.3;
    private static final double BUOYANCY = 0.04;
    private static final double BOBBING = 0.25;
    private static final double SWIMMING_DEPTH = 0.5;
    private static final double WATER_SURFACE = 0.9;
    private static final double DEFAULT_STEP_HEIGHT = 0.6;
    /**
     * move scales by this the square of a mob's movement speed attribute on land. See speed.
     */
    private static final double MOB_GROUND_SPEED = 2.202;
    private static final double WATER_SPEED = 0.1;
    private static final double WALKING_SPEED = 0.2158;
    private static final double FLYING_SPEED = 0.15;
    private static final double SPRINTING_MULTIPLIER = 1.3;
    private static final double SPRINT_START_DISTANCE = 8;
    private static final double SPRINT_STOP_DISTANCE = 4;

    /**
     * Wander targets are tied to wall-clock periods of this length, so every controller of the
     * character picks from the same period.
     */
    private static final long WANDER_PERIOD_MILLIS = 8000;
    private static final double WANDER_REST_CHANCE = 0.3;
    private static final int WANDER_HEIGHT = 7;

    private static final int MIN_LOOK_TICKS = 40;
    private static final int MAX_LOOK_TICKS = 80;
    private static final float LOOK_AROUND_CHANCE = 0.01F;
    private static final int MIN_LOOK_AROUND_TICKS = 20;
    private static final int MAX_LOOK_AROUND_TICKS = 39;

    private final CharacterPlugin plugin;
    private final PaperCharacter character;
    private final UUID viewer;
    private final Entity entity;

    /**
     * Set for the length of one tickNow so that a second, overlapping call to tick returns at once
     * instead of running twice.
     */
    private final AtomicBoolean ticking = new AtomicBoolean();
    /**
     * Once set, tick returns false on every later call. Nothing in this class clears it.
     */
    private volatile boolean stopped;

    private boolean opensDoors;
    private boolean physics;
    /**
     * Set when physics is switched on, and cleared only by settle. fallback walks home only while
     * this is set, and rotate treats the entity as at home only while it is clear.
     */
    private boolean displaced;
    /**
     * True while the asynchronous teleport started by settle is in flight. tickNow does nothing
     * until the returned future completes.
     */
    private volatile boolean teleporting;

    /**
     * Current path nodes. pathStart is where the search began and stands in as the node before the
     * first one in isJumpNode. pathGoal is the target the path was found for.
     */
    private List<Location> path = List.of();
    private @Nullable Location pathStart;
    private boolean pathReaches;
    private @Nullable Location pathGoal;
    private int pathIndex;
    private int repathTicks;
    private int stuckTicks;
    /**
     * NaN until the first tick, which seeds it from the body yaw. After that move, fly and
     * hugLadder update it.
     */
    private float movementYaw = Float.NaN;
    private boolean jumping;
    private boolean climbing;
    private boolean surfacing;
    private boolean sprinting;
    /**
     * Ticks left before vertical may return another ground jump. It counts down only while
     * vertical reaches its ground-jump step.
     */
    private int jumpDelay;
    private @Nullable Location previous;
    /**
     * Cached by swimming(), because the entity's type and float ability decide it once.
     */
    private PathFinder.@Nullable Swimming swimming;

    private static final int INTERACTION_TICKS = 60;
    /**
     * Player the entity turns to after interact. Both fields are volatile because interact can be
     * called apart from the tick.
     */
    private volatile @Nullable UUID interacting;
    private volatile int interactionTicks;

    /**
     * Goal state used when the character does not move alike with others; see state().
     */
    private final GoalState own = new GoalState();
    /**
     * Goal whose path is being followed. pursue clears the path whenever this changes, so a new
     * goal never reuses the old route.
     */
    private @Nullable Goal pursued;
    private @Nullable Location wanderTarget;
    /**
     * -1 never equals a real period, so the first wander call always picks a target.
     */
    private long wanderPeriod = -1;
    private static final int ATTACK_INTERVAL = 20;

    private static final double ATTACK_REACH = 0.828;

    /**
     * Counts down by one each tick from ATTACK_INTERVAL after a swing. attack and leap both wait
     * for zero.
     */
    private int attackCooldown;

    /**
     * Pose held before swimming began. It is non-null exactly while the mannequin swims. The
     * standing height and eye height are saved so the path finder keeps the upright body size.
     */
    private @Nullable Pose swimmingPose;
    private double standingHeight;
    private double standingEyeHeight;

    /**
     * Player last chosen by an attack goal. A target that is already being chased does not have to
     * be noticed again.
     */
    private @Nullable UUID attackTarget;
    /**
     * leaping is true from a leap until the second tick on the ground. leapLandedTicks counts the
     * grounded ticks and makes that possible.
     */
    private boolean leaping;
    private int leapLandedTicks;
    /**
     * Last aggressive flag pushed to a Mob. setAggressive writes only when it changes.
     */
    private boolean aggressive;

    public EntityController(CharacterPlugin plugin, PaperCharacter character, UUID viewer, Entity entity) {
        this.plugin = plugin;
        this.character = character;
        this.viewer = viewer;
        this.entity = entity;
    }

    public Entity entity() {
        return entity;
    }

    public boolean hasPhysics() {
        return physics;
    }

    public boolean isStopped() {
        return stopped;
    }

    /**
     * Returns whether the caller should keep ticking. It returns false once stopped, and true
     * without doing anything when another tick is already running. The ticking flag is reset in
     * finally, so an exception inside tickNow does not block later ticks.
     */
    @SuppressWarnings("UnstableApiUsage")
    public boolean tick() {
        if (stopped) return false;
        if (!ticking.compareAndSet(false, true)) return true;
        try {
            tickNow();
        } finally {
            ticking.set(false);
        }
        return !stopped;
    }

    /**
     * Runs one step in a fixed order: choose an action, update counters and the swim pose, then
     * either stand, settle home, stay still while knocked back, or move. Rotation and the attack
     * come last so they use the final movement state.
     */
    private void tickNow() {
        if (!entity.isValid()) {
            stop();
            return;
        }
        var home = character.getLocation();
        var current = entity.getLocation();
        // Skip the tick while the entity is in another world from home or a settle teleport is
        // still running, so no velocity is applied to a stale position.
        if (!home.getWorld().equals(current.getWorld()) || teleporting) return;
        if (Float.isNaN(movementYaw)) movementYaw = bodyYaw(current);

        var goals = character.getGoals();
        var player = plugin.getServer().getPlayer(viewer);
        opensDoors = character.movesAlike();

        // A pending interaction replaces the goal action entirely, so the entity stops and looks
        // at the player.
        @Nullable Action interaction = interaction(current);
        var action = interaction != null ? interaction : action(goals, home, current, player);
        if (attackCooldown > 0) attackCooldown--;
        // The first grounded tick only raises leapLandedTicks to 1. The second one ends the leap,
        // which leaves attack one grounded tick in which isLeapLanding holds.
        if (leaping && entity.isOnGround() && leapLandedTicks++ > 0) leaping = false;
        updateSwimming(current);
        setAggressive(action.attack() != null);
        // IDLE only turns the head. With no goals at all, the controller stops.
        if (action == Action.IDLE) {
            rotate(null, current, false, home);
            if (goals.isEmpty()) stop();
            return;
        }
        // During the first half of the damage immunity after a hit from an entity or an explosion,
        // the velocity is left alone so the knockback plays out.
        if (isKnockedBack()) {
            character.doors().close();
            return;
        }

        var movement = action.movement();
        // Identity comparison: only the fallback movement, which is built from this same home
        // object, can settle. For a 0.6 wide body the radius is max(0.5, 0.45) = 0.5. For a 1.4
        // wide one it is max(0.5, 0.7) = 0.7.
        if (movement != null && movement.target() == home
            && horizontalDistance(current, home) <= Math.max(HOME_DISTANCE, waypointDistance())) {
            settle(home);
            if (goals.isEmpty()) stop();
            return;
        }

        // No movement means standing in place. On the ground the horizontal velocity is zeroed,
        // while in the air the current momentum is kept. Flyers hold their height, and anything
        // else gets vertical's result.
        if (movement == null) {
            jumping = false;
            climbing = false;
            if (physics) {
                var velocity = isAirborne(current) ? entity.getVelocity() : new Vector();
                velocity.setY(flies() ? 0 : vertical(current, null));
                if (action.attack() != null) leap(velocity, current, action.attack(), true);
                entity.setVelocity(velocity);
            }
            character.doors().close();
            rotate(action.look(), current, false, home);
            if (action.attack() != null) attack(action.attack(), current);
            return;
        }

        // Physics is switched on before navigating. The first switch marks the entity displaced,
        // so it walks home later.
        setPhysics(true);
        var velocity = navigate(movement, current);
        var moving = velocity.getX() != 0 || velocity.getZ() != 0;
        // Flyers keep the vertical part that navigate computed. Everything else takes gravity,
        // jumps, swimming and climbing from vertical.
        if (!flies()) velocity.setY(vertical(current, movement));
        if (hops()) {
            hop(velocity, moving);
        } else if (entity instanceof Frog) {
            longJump(velocity, moving, movement.target(), current);
        } else if (action.attack() != null) {
            leap(velocity, current, action.attack(), false);
        }
        // In the air, hoppers keep their arc. Other bodies add only AIR_CONTROL of the wanted
        // velocity to their momentum.
        if (isAirborne(current) && hops()) {
            // Hopping entities ignore air control and keep the arc their hop set up.
            var momentum = entity.getVelocity();
            velocity.setX(momentum.getX()).setZ(momentum.getZ());
        } else if (isAirborne(current)) {
            var momentum = entity.getVelocity().setY(0);
            var steered = momentum.clone().add(velocity.clone().setY(0).multiply(AIR_CONTROL));
            // The steered speed is capped at the larger of the old and wanted speeds. Example:
            // momentum (0.2, 0) and wanted (0, 0.2) give (0.2, 0.02). Its length of about 0.201 is
            // scaled back to 0.2, so steering turns the body without speeding it up.
            var limit = Math.max(momentum.length(), Math.hypot(velocity.getX(), velocity.getZ()));
            if (steered.length() > limit && steered.length() > 0) steered.multiply(limit / steered.length());
            velocity.setX(steered.getX()).setZ(steered.getZ());
        }
        entity.setVelocity(velocity);
        trackProgress(current, moving);
        if (moving && sprinting) spawnSprintParticle(current, velocity, player);
        if (moving && opensDoors) {
            // The door probe point lies half the width plus 0.6 ahead along the horizontal
            // direction of travel. It is computed only while moving, so the vector is never zero
            // when it is normalized.
            var ahead = current.clone().add(velocity.clone().setY(0).normalize().multiply(halfWidth() + 0.6));
            character.doors().open(entity, ahead, halfWidth());
        }
        character.doors().close();
        rotate(action.look(), current, moving, home);
        if (action.attack() != null) attack(action.attack(), current);
    }

    /**
     * The horizontal reach is both half widths plus ATTACK_REACH. For two 0.6 wide bodies that is
     * 0.3 + 0.828 + 0.3 = 1.428. The two bodies' height ranges must also overlap.
     */
    private boolean isInReach(Location current, Player target) {
        var reach = entity.getWidth() / 2 + ATTACK_REACH + target.getWidth() / 2;
        var location = target.getLocation();
        if (horizontalDistance(current, location) > reach) return false;
        return location.getY() < current.getY() + entity.getHeight()
            && current.getY() < location.getY() + target.getHeight();
    }

    /**
     * The gates run in order: cooldown and reach, line of sight, then, for leaping types, the leap
     * landing. Only after that is the cooldown started and the arm swung. Damage is dealt only
     * when the target is the viewer and CharacterAttackEvent is not cancelled.
     */
    private void attack(Player target, Location current) {
        if (attackCooldown > 0 || !isInReach(current, target)) return;
        if (!sees(target)) return;
        if (leapHeight() > 0 && !isLeapLanding()) return;
        attackCooldown = ATTACK_INTERVAL;
        if (!(entity instanceof LivingEntity living)) return;
        living.swingMainHand();
        if (!target.getUniqueId().equals(viewer)) return;
        if (!new CharacterAttackEvent(character, target).callEvent()) return;
        // A Mob whose target belongs to the current region uses the server's own mob attack.
        // Otherwise the damage, enchantments and player-style effects are computed here.
        if (living instanceof Mob && plugin.getServer().isOwnedByCurrentRegion(target)) {
            living.attack(target);
            return;
        }
        var weapon = living.getEquipment() != null ? living.getEquipment().getItemInMainHand() : null;
        var sharpness = weapon != null ? weapon.getEnchantmentLevel(Enchantment.SHARPNESS) : 0;
        var fireAspect = weapon != null ? weapon.getEnchantmentLevel(Enchantment.FIRE_ASPECT) : 0;
        var knockback = weapon != null ? weapon.getEnchantmentLevel(Enchantment.KNOCKBACK) : 0;
        var base = attackDamage(living);
        // Sharpness adds 0.5 per level plus 0.5, so level 3 gives 2.
        var bonus = sharpness > 0 ? 0.5 * sharpness + 0.5 : 0;
        var playerLike = !(living instanceof Mob);
        // Non-mob attackers, such as mannequins, deal the plugin's registered damage type. Mobs
        // deal the standard mob attack type.
        var type = playerLike
            ? RegistryAccess.registryAccess().getRegistry(RegistryKey.DAMAGE_TYPE)
            .getOrThrow(CharacterBootstrap.MANNEQUIN_ATTACK)
            : DamageType.MOB_ATTACK;
        var source = DamageSource.builder(type)
            .withCausingEntity(living)
            .withDirectEntity(living)
            .build();
        // Sprinting knocks back and uses up the sprint. Crits play their own sounds in
        // place of the strong hit sound. Sweeping needs a sword and the attacker on the ground.
        var knockbackAttack = playerLike && sprinting;
        var critical = playerLike && canCriticalAttack(living);
        var sweep = playerLike && !critical && !knockbackAttack && isSweepAttack(living, weapon);
        // Example: base 4 with a sharpness bonus of 2 deals 8 on a crit and 6 otherwise.
        var damage = critical ? base * 1.5 + bonus : base + bonus;
        var sweepDamage = 1 + sweepingDamageRatio(living) * base + bonus;
        // Each knockback level adds 0.5, and a sprint hit adds another 0.5. Knockback 2 while
        // sprinting gives 1.5.
        var strength = knockback * 0.5 + (knockbackAttack ? 0.5 : 0);
        if (knockbackAttack) {
            sprinting = false;
            entity.setVelocity(entity.getVelocity().multiply(new Vector(0.6, 1, 0.6)));
        }
        // Origin and yaw are captured now because the hit itself runs later, through plugin.supply
        // for the target.
        var origin = living.getLocation();
        var yaw = Math.toRadians(living.getYaw());
        plugin.supply(target, () -> {
            if (knockbackAttack) playAttackSound(target, origin, Sound.ENTITY_PLAYER_ATTACK_KNOCKBACK);
            if (!hurt(target, source, damage)) {
                if (playerLike) playAttackSound(target, origin, Sound.ENTITY_PLAYER_ATTACK_NODAMAGE);
                return;
            }
            // Fire Aspect burns for 80 ticks per level, so level 2 gives 160. A longer existing
            // burn is never shortened.
            if (fireAspect > 0) target.setFireTicks(Math.max(target.getFireTicks(), fireAspect * 80));
            // The direction passed is the reverse of the attacker's facing (-sin yaw, cos yaw).
            if (strength > 0) target.knockback(strength, Math.sin(yaw), -Math.cos(yaw));
            if (sweep) sweep(target, origin, yaw, source, sweepDamage);
            if (critical) {
                playAttackSound(target, origin, Sound.ENTITY_PLAYER_ATTACK_CRIT);
                playCriticalHit(target);
            } else if (!sweep && playerLike) {
                playAttackSound(target, origin, Sound.ENTITY_PLAYER_ATTACK_STRONG);
            }
        });
    }

    /**
     * Multiplier for the notice range. Sneaking gives 0.8. Invisibility gives 0.7 times the share
     * of filled armor slots, at least 0.1. Example: invisible, sneaking, two armor pieces gives
     * 0.8 × 0.7 × 0.5 = 0.28. Items with a mob-visibility component that targets this entity's
     * type multiply further, but only when worn in their own equippable slot.
     */
    private double visibility(Player target) {
        var equipment = target.getEquipment();
        var visibility = 1D;
        if (target.isSneaking()) visibility *= 0.8;
        if (target.isInvisible()) {
            var covered = 0;
            for (var slot : ARMOR_SLOTS) {
                if (!equipment.getItem(slot).isEmpty()) covered++;
            }
            var darkness = Math.max((float) covered / ARMOR_SLOTS.length, 0.1F);
            visibility *= 0.7 * darkness;
        }
        var looker = TypedKey.<EntityType>create(RegistryKey.ENTITY_TYPE, entity.getType().key());
        for (var slot : EquipmentSlot.values()) {
            if (!target.canUseEquipmentSlot(slot)) continue;
            var item = equipment.getItem(slot);
            var mobVisibility = item.getData(DataComponentTypes.MOB_VISIBILITY);
            if (mobVisibility == null) continue;
            var equippable = item.getData(DataComponentTypes.EQUIPPABLE);
            if (equippable == null || equippable.slot() != slot) continue;
            if (mobVisibility.targetingEntityTypes().contains(looker)) {
                visibility *= mobVisibility.visibility();
            }
        }
        // The result is clamped to 0 to 10, so component values cannot push the range negative or
        // beyond ten times.
        return Math.clamp(visibility, 0, 10);
    }

    private boolean sees(Player target) {
        // An entity that is not living has no line-of-sight check and always counts as seeing.
        return !(entity instanceof LivingEntity living) || living.hasLineOfSight(target);
    }

    private static void playCriticalHit(Player target) {
        // 48 crit particles spread over a quarter of the target's box in each axis. Only the
        // target sees them.
        var box = target.getBoundingBox();
        target.spawnParticle(Particle.CRIT,
            box.getCenterX(), box.getCenterY(), box.getCenterZ(),
            48, box.getWidthX() / 4, box.getHeight() / 4, box.getWidthZ() / 4, 0.5);
    }

    private static final EquipmentSlot[] ARMOR_SLOTS = {
        EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET
    };

    private static final int MIN_SLIME_HOP_DELAY = 10;
    private static final int MAX_SLIME_HOP_DELAY = 29;
    private static final int RABBIT_HOP_DELAY = 10;
    private static final double SLIME_HOP_DISTANCE = 0.5;
    private static final double SLIME_HOP_DISTANCE_PER_SIZE = 0.25;
    private static final double RABBIT_HOP_SPEED = 0.12;
    private static final double RABBIT_JUMP_VELOCITY = 0.3;
    private static final double MIN_HOP_SPEED = 0.05;

    private static final int MIN_LONG_JUMP_DELAY = 100;
    private static final int MAX_LONG_JUMP_DELAY = 140;
    private static final double MAX_LONG_JUMP_DISTANCE = 4;
    private static final double MIN_LONG_JUMP_DISTANCE = 3;
    private static final double LONG_JUMP_VELOCITY = 0.6;
    private static final double AIR_DISTANCE_FACTOR = 7.4;

    /**
     * Player-style crit rules: falling, off the ground, not on a climbable, not in water or a
     * vehicle, not blind and not sprinting.
     */
    private boolean canCriticalAttack(LivingEntity living) {
        return living.getFallDistance() > 0
            && !living.isOnGround()
            && !isOnClimbable(living.getLocation())
            && !living.isInWater()
            && !living.isInsideVehicle()
            && !living.hasPotionEffect(PotionEffectType.BLINDNESS)
            && !sprinting;
    }

    /**
     * A sweep needs the attacker on the ground with a sword and a horizontal speed under 2.5 times
     * its movement speed. The squares are compared to avoid a square root. Example: a speed of 0.1
     * allows speeds below 0.25, that is squared speeds below 0.0625.
     */
    private boolean isSweepAttack(LivingEntity living, @Nullable ItemStack weapon) {
        if (!living.isOnGround()) return false;
        if (weapon == null || !Tag.ITEMS_SWORDS.isTagged(weapon.getType())) return false;
        var attribute = living.getAttribute(Attribute.MOVEMENT_SPEED);
        var base = attribute != null ? attribute.getValue() : Attribute.MOVEMENT_SPEED.getDefaultValue();
        var maxSpeed = base * 2.5;
        var velocity = living.getVelocity();
        var horizontal = velocity.getX() * velocity.getX() + velocity.getZ() * velocity.getZ();
        return horizontal < maxSpeed * maxSpeed;
    }

    /**
     * Without the attribute the ratio is 0, so a sweep deals 1 plus the sharpness bonus.
     */
    private static double sweepingDamageRatio(LivingEntity living) {
        var attribute = living.getAttribute(Attribute.SWEEPING_DAMAGE_RATIO);
        return attribute != null ? attribute.getValue() : 0;
    }

    /**
     * Hits living non-players inside the target's box grown by 1 sideways and 0.25 vertically, and
     * within 3 blocks of the attacker (squared distance under 9). The attacker, marker armor
     * stands and character parts are skipped. Each one that takes damage is knocked back 0.4 along
     * the attacker's facing.
     */
    private void sweep(Player target, Location origin, double yaw, DamageSource source, double damage) {
        playAttackSound(target, origin, Sound.ENTITY_PLAYER_ATTACK_SWEEP);
        final var box = target.getBoundingBox().expand(1, 0.25, 1);
        target.getWorld().getNearbyEntities(box, other -> other instanceof LivingEntity
            && !(other instanceof Player)
            && !other.equals(entity)
            && !(other instanceof ArmorStand stand && stand.isMarker())
            && !plugin.characterProvider().isCharacterPart(other)
            && other.getLocation().distanceSquared(origin) < 9
        ).forEach(other -> {
            var living = (LivingEntity) other;
            if (hurt(living, source, damage)) {
                living.knockback(0.4, Math.sin(yaw), -Math.cos(yaw));
            }
        });
        // The sweep particle sits one block ahead of the attacker at half its height, and only the
        // target sees it.
        var dx = -Math.sin(yaw);
        var dz = Math.cos(yaw);
        target.spawnParticle(Particle.SWEEP_ATTACK,
            origin.getX() + dx, origin.getY() + entity.getHeight() * 0.5, origin.getZ() + dz,
            0, dx, 0, dz, 0);
    }

    /// Plays an attack sound to the attacked player only.
    private static void playAttackSound(Player target, Location origin, Sound sound) {
        target.playSound(origin, sound, SoundCategory.PLAYERS, 1, 1);
    }

    /// Whether the hit dealt damage, judged by a changed last damage cause.
    private static boolean hurt(LivingEntity target, DamageSource source, double amount) {
        var cause = target.getLastDamageCause();
        target.damage(amount, source);
        return target.getLastDamageCause() != cause;
    }

    /**
     * A missing attack damage attribute is registered first, so later calls read it directly. If
     * it still cannot be read, the damage is 1.
     */
    private double attackDamage(LivingEntity living) {
        var attribute = living.getAttribute(Attribute.ATTACK_DAMAGE);
        if (attribute == null) {
            living.registerAttribute(Attribute.ATTACK_DAMAGE);
            attribute = living.getAttribute(Attribute.ATTACK_DAMAGE);
        }
        return attribute != null ? attribute.getValue() : 1;
    }

    /**
     * Pushes the flag only on a change. The MOB_AGGRESSIVE property keeps the mob aggressive even
     * when no attack is running.
     */
    private void setAggressive(boolean aggressive) {
        if (this.aggressive == aggressive || !(entity instanceof Mob mob)) return;
        this.aggressive = aggressive;
        mob.setAggressive(aggressive || character.getProperty(EntityProperties.MOB_AGGRESSIVE).orElse(false));
    }

    /**
     * Flyers are never airborne. Climbables, water and, for wall climbers, an adjacent wall all
     * count as support, so air control and hop arcs do not apply there.
     */
    private boolean isAirborne(Location current) {
        if (flies() || entity.isOnGround()) return false;
        return !isOnClimbable(current)
            && !PathFinder.isWater(current.getBlock())
            && !isOnWall(current);
    }

    /**
     * Only wall climbers can be on a wall. Each of the four sides is tested at foot level.
     */
    private boolean isOnWall(Location current) {
        if (!climbsWalls()) return false;
        for (var face : new BlockFace[]{BlockFace.NORTH, BlockFace.EAST, BlockFace.SOUTH, BlockFace.WEST}) {
            if (isWall(current, face.getDirection(), current.getY())) return true;
        }
        return false;
    }

    /**
     * The block below counts too, so standing on top of a ladder still counts as being on a
     * climbable.
     */
    private static boolean isOnClimbable(Location current) {
        var block = current.getBlock();
        return PathFinder.isClimbable(block)
            || PathFinder.isClimbable(block.getRelative(0, -1, 0));
    }

    /**
     * True while the no-damage ticks are above half their maximum after an entity or explosion
     * hit. With a maximum of 20, 15 ticks left counts and 10 does not.
     */
    private boolean isKnockedBack() {
        if (!(entity instanceof LivingEntity living)) return false;
        if (living.getNoDamageTicks() <= living.getMaximumNoDamageTicks() / 2) return false;
        var cause = living.getLastDamageCause();
        if (cause == null) return false;
        var source = cause.getDamageSource();
        return source.getCausingEntity() != null
            || source.getDirectEntity() != null
            || cause.getCause() == EntityDamageEvent.DamageCause.BLOCK_EXPLOSION
            || cause.getCause() == EntityDamageEvent.DamageCause.ENTITY_EXPLOSION;
    }

    private void stop() {
        stopped = true;
    }

    /**
     * Turns physics off, forgets the path and the displacement, then teleports exactly onto home
     * while keeping the current rotation. Within 0.001 blocks (a squared distance of 1e-6) it only
     * rotates. teleporting blocks ticks until the teleport completes.
     */
    private void settle(Location home) {
        setPhysics(false);
        displaced = false;
        clearPath();
        var current = entity.getLocation();
        if (current.distanceSquared(home) > 1e-6) {
            var location = home.clone();
            location.setRotation(current.getYaw(), current.getPitch());
            teleporting = true;
            entity.teleportAsync(location, PlayerTeleportEvent.TeleportCause.PLUGIN)
                .whenComplete((success, throwable) -> teleporting = false);
        } else {
            rotate(null, current, false, home);
        }
    }

    /**
     * Acts only on a change. Switching on marks the entity displaced, and a flyer also loses
     * gravity.
     */
    private void setPhysics(boolean physics) {
        if (this.physics == physics) return;
        this.physics = physics;
        if (physics) displaced = true;
        character.setPhysics(entity, physics);
        // Flying entities must not fall while they move with physics.
        if (physics && flies()) entity.setGravity(false);
    }

    /**
     * The previous position is recorded every tick, but stuck ticks are counted only while moving.
     * Less than 0.01 blocks moved since the last tick adds one, and any real step resets the count
     * to zero.
     */
    private void trackProgress(Location current, boolean moving) {
        var previous = this.previous;
        this.previous = current;
        if (!moving) return;
        if (previous != null && previous.distanceSquared(current) < MOVED_EPSILON * MOVED_EPSILON) {
            stuckTicks++;
        } else {
            stuckTicks = 0;
        }
    }

    /**
     * target is where to go. A distance of 0 means arrival within the waypoint radius horizontally
     * and ARRIVAL_HEIGHT vertically, while a positive distance is a sphere radius. speed is a
     * modifier on the base speed, and accuracy is handed to the path finder.
     */
    private record Movement(Location target, double distance, double speed, int accuracy) {
    }

    /**
     * hold marks a goal that applies but wants no movement. lead keeps looking for a goal that
     * moves and remembers the best hold as a backup.
     */
    private record Action(
        @Nullable Movement movement,
        @Nullable Location look,
        @Nullable Player attack,
        boolean hold
    ) {
        private static final Action IDLE = new Action(null, null, null, false);
        private static final Action HOLD = new Action(null, null, null, true);

        private Action(@Nullable Movement movement, @Nullable Location look) {
            this(movement, look, null, false);
        }

        private Action(@Nullable Movement movement, @Nullable Location look, @Nullable Player attack) {
            this(movement, look, attack, false);
        }

        private static Action hold(@Nullable Location look) {
            return look != null ? new Action(null, look, null, true) : HOLD;
        }
    }

    /**
     * Ignored while an attack goal runs. Otherwise the entity turns to the player for the next
     * INTERACTION_TICKS ticks.
     */
    public void interact(UUID player) {
        if (state().running instanceof AttackGoal) return;
        interacting = player;
        interactionTicks = INTERACTION_TICKS;
    }

    /**
     * The counter is decremented before it is checked, so a fresh interaction of 60 gives 59 ticks
     * of looking at the player's eyes. It ends early if the player is offline or in another world.
     */
    private @Nullable Action interaction(Location current) {
        var interacting = this.interacting;
        var interactionTicks = this.interactionTicks;
        if (interacting == null || (this.interactionTicks = interactionTicks - 1) <= 0) {
            this.interacting = null;
            return null;
        }
        var player = plugin.getServer().getPlayer(interacting);
        if (player == null || !player.getWorld().equals(current.getWorld())) {
            this.interacting = null;
            return null;
        }
        return new Action(null, player.getEyeLocation());
    }

    /**
     * Characters that move alike share one goal state through the character. Otherwise this
     * controller's own state is used.
     */
    private GoalState state() {
        return character.movesAlike() ? character.goalState() : own;
    }

    private Action action(List<Goal> goals, Location home, Location current, @Nullable Player player) {
        var state = state();
        // The own state always leads. A shared state leads only where state.lead allows it for the
        // character's tick, and follows otherwise.
        if (state == own || state.lead(character.ticks())) return lead(state, goals, home, current, player);
        return follow(state, goals, home, current, player);
    }

    /**
     * The running goal is kept while it still yields a moving action. Otherwise the goals are
     * scanned round-robin, starting after the last run one. Example: three goals with lastGoal 1
     * are tried in the order 2, 0, 1. The first goal with a moving action becomes the running
     * goal.
     */
    private Action lead(GoalState state, List<Goal> goals, Location home, Location current, @Nullable Player player) {
        @Nullable Goal running = state.running;
        if (running != null && goals.contains(running)) {
            var action = action(state, running, home, current, player, false, true);
            if (action != null && !action.hold()) return pursue(running, action);
        }
        // A running goal that was removed from the list gives indexOf -1, so the next scan starts
        // at goal 0.
        if (running != null) state.lastGoal = goals.indexOf(running);
        state.running = null;
        @Nullable Action hold = null;
        for (var i = 1; i <= goals.size(); i++) {
            var index = Math.floorMod(state.lastGoal + i, goals.size());
            var goal = goals.get(index);
            var action = action(state, goal, home, current, player, true, true);
            if (action == null) continue;
            if (!action.hold()) {
                state.running = goal;
                state.mode = GoalState.Mode.RUNNING;
                return pursue(goal, action);
            }
            // The first hold is kept unless a later hold has a look target and the kept one has
            // none.
            if (hold == null || (hold.look() == null && action.look() != null)) hold = action;
        }
        // The mode is recorded so that followers of a shared state can mirror it without choosing
        // goals themselves.
        state.mode = hold != null ? GoalState.Mode.HOLD : GoalState.Mode.NONE;
        pursue(null, null);
        return hold != null ? hold : fallback(home);
    }

    /**
     * Followers replay the leader's outcome. RUNNING evaluates the same goal without starting or
     * timing it. HOLD takes the first hold that has a look target. NONE walks home if displaced.
     */
    private Action follow(GoalState state, List<Goal> goals, Location home, Location current, @Nullable Player player) {
        return switch (state.mode) {
            case RUNNING -> {
                @Nullable Goal running = state.running;
                if (running == null || !goals.contains(running)) yield Action.HOLD;
                @Nullable Action action = action(state, running, home, current, player, false, false);
                yield pursue(running, action != null ? action : Action.HOLD);
            }
            case HOLD -> {
                pursue(null, null);
                yield goals.stream()
                    .map(goal -> action(state, goal, home, current, player, false, false))
                    .filter(candidate -> candidate != null && candidate.hold() && candidate.look() != null)
                    .findFirst().orElse(Action.HOLD);
            }
            case NONE -> {
                pursue(null, null);
                yield fallback(home);
            }
        };
    }

    /**
     * Any change of goal, including to or from none, drops the current path. The action is
     * returned so callers can chain.
     */
    private @Nullable Action pursue(@Nullable Goal goal, @Nullable Action action) {
        if (!Objects.equals(goal, pursued)) clearPath();
        pursued = goal;
        return action;
    }

    private Action fallback(Location home) {
        // While displaced, the character walks back to home at speed 1. The home object itself is
        // passed, which tickNow's identity check relies on.
        return displaced ? new Action(new Movement(home, 0, 1, 0), null) : Action.IDLE;
    }

    /**
     * start is true when a goal is being picked fresh, which applies the looser start thresholds
     * and starts timers. lead is false for followers, which then skip their own timing and
     * bookkeeping. A null result means the goal does not apply now.
     */
    private @Nullable Action action(GoalState state, Goal goal, Location home, Location current, @Nullable Player player, boolean start, boolean lead) {
        if (goal instanceof MovementGoal && !(entity instanceof LivingEntity)) return null;
        return switch (goal) {
            case AttackGoal attack -> {
                // The target must be in home's world, alive, not in creative or spectator mode,
                // and within the goal range of home, not of the entity.
                @Nullable Player target = resolvePlayer(attack.target(), player, home);
                if (target == null || !target.getWorld().equals(home.getWorld()) || target.isDead())
                    yield null;
                if (target.getGameMode() == GameMode.CREATIVE || target.getGameMode() == GameMode.SPECTATOR)
                    yield null;
                if (target.getLocation().distanceSquared(home) > attack.range() * attack.range())
                    yield null;
                // A target already being chased under this goal stays chased even after it stops
                // being noticed.
                var attacking = attack.equals(pursued) && target.getUniqueId().equals(attackTarget);
                if (!attacking && !notices(target, current, attack.range()))
                    yield null;
                attackTarget = target.getUniqueId();
                // In reach and in sight, the entity stands and strikes. Otherwise it chases the
                // target's feet with accuracy 1 and looks at its eyes only within 8 blocks.
                yield isInReach(current, target) && sees(target)
                    ? new Action(null, target.getEyeLocation(), target)
                    : new Action(new Movement(target.getLocation(), 0, attack.speed(), 1),
                    inLookRange(current, target.getEyeLocation()), target);
            }
            case FollowGoal follow -> {
                var target = resolve(follow.target(), player, home, false);
                if (target == null || !target.getWorld().equals(home.getWorld()))
                    yield null;
                if (target.distanceSquared(home) > follow.range() * follow.range())
                    yield null;
                // Starting needs the target one block farther out than keeping it does. With a
                // follow distance of 3, following starts beyond 4 blocks and ends within 3.
                var distance = start ? follow.distance() + FOLLOW_START_DISTANCE : follow.distance();
                var eyes = inLookRange(current, resolve(follow.target(), player, home, true));
                // A leading follow that has been stuck for STUCK_TICKS holds instead of pushing
                // on.
                yield arrived(current, target, distance) ? Action.hold(eyes)
                    : lead && !start && stuckTicks >= STUCK_TICKS ? Action.hold(eyes)
                    : new Action(new Movement(target, follow.distance(), follow.speed(), 1), eyes);
            }
            case WanderGoal wander -> {
                var target = wander(wander, home, current);
                yield target != null ? new Action(new Movement(target, 0, wander.speed(), 0), null) : Action.HOLD;
            }
            case PatrolGoal patrol -> {
                var point = patrol(state, patrol, current, start, lead);
                yield point != null ? new Action(new Movement(point, 0, patrol.speed(), 0), null) : null;
            }
            // A fresh start happens with a 1 in 100 chance per check. It picks a random direction
            // and lasts 20 to 39 ticks. The look point is one block out horizontally at eye
            // height.
            case LookAroundGoal ignored -> {
                if (start && lead) {
                    if (ThreadLocalRandom.current().nextFloat() >= LOOK_AROUND_CHANCE) yield null;
                    state.lookAroundAngle = ThreadLocalRandom.current().nextDouble(2 * Math.PI);
                    state.lookTicks = ThreadLocalRandom.current().nextInt(MIN_LOOK_AROUND_TICKS, MAX_LOOK_AROUND_TICKS + 1);
                } else if (lead && --state.lookTicks < 0) yield null;
                var eyes = eyes(current);
                yield new Action(null, eyes.add(Math.cos(state.lookAroundAngle), 0, Math.sin(state.lookAroundAngle)));
            }
            case LookAtGoal lookAt -> {
                var target = resolve(lookAt.target(), player, current, true);
                if (target == null || !target.getWorld().equals(current.getWorld()))
                    yield null;
                // The range is measured from the entity's eyes to the target point.
                if (target.distanceSquared(eyes(current)) > lookAt.range() * lookAt.range())
                    yield null;
                // Followers look at the target without checks or timing of their own.
                if (!lead) yield new Action(null, target);
                // A leader picks this goal only if the target is noticed and seen, and then looks
                // for 40 to 80 ticks.
                if (start && !noticesToLook(lookAt, player, current)) yield null;
                if (start) {
                    state.lookTicks = ThreadLocalRandom.current().nextInt(MIN_LOOK_TICKS, MAX_LOOK_TICKS + 1);
                } else if (--state.lookTicks <= 0) yield null;
                yield new Action(null, target);
            }
        };
    }

    /**
     * A new period picks a new target and clears the stuck count. Within a period the goal rests
     * (returns null) once the target is reached, the entity gets stuck, or the period drew no
     * target.
     */
    private @Nullable Location wander(WanderGoal wander, Location home, Location current) {
        var period = System.currentTimeMillis() / WANDER_PERIOD_MILLIS;
        if (period != wanderPeriod) {
            wanderPeriod = period;
            wanderTarget = wanderTarget(wander, home, period);
            stuckTicks = 0;
        }
        var target = wanderTarget;
        if (target == null || stuckTicks >= STUCK_TICKS || arrived(current, target, 0)) return null;
        return target;
    }

    /// A ground spot within the radius around home, seeded by character, goal and
    /// period so that every viewer picks the same one.
    private @Nullable Location wanderTarget(WanderGoal wander, Location home, long period) {
        var random = new SplittableRandom(Objects.hash(character.getName(), wander, period));
        // Roughly three periods in ten draw no target, and the character rests for that period.
        if (random.nextDouble() < WANDER_REST_CHANCE) return null;
        var angle = random.nextDouble(2 * Math.PI);
        var distance = random.nextDouble(wander.radius());
        // Angle and distance are drawn uniformly, then floored to block coordinates. ground is
        // searched within WANDER_HEIGHT of home's block height.
        var x = (int) Math.floor(home.getX() + Math.cos(angle) * distance);
        var z = (int) Math.floor(home.getZ() + Math.sin(angle) * distance);
        return pathFinder().ground(x, home.getBlockY(), z, WANDER_HEIGHT);
    }

    /**
     * Only points in the current world are used, and the index is taken modulo their count so it
     * stays valid when the list changes. On arrival or when stuck, the leader advances the index.
     * Only a fresh start returns the next point; otherwise null ends the goal for this tick.
     */
    private @Nullable Location patrol(GoalState state, PatrolGoal patrol, Location current, boolean start, boolean lead) {
        var points = patrol.points().stream()
            .filter(point -> point.getWorld().equals(current.getWorld()))
            .toList();
        if (points.isEmpty()) return null;
        var point = points.get(state.patrolIndex % points.size());
        if (stuckTicks < STUCK_TICKS && !arrived(current, point, 0)) return point;
        if (!lead) return null;
        state.patrolIndex = (state.patrolIndex + 1) % points.size();
        stuckTicks = 0;
        return start ? points.get(state.patrolIndex) : null;
    }

    /**
     * Returns the horizontal velocity for this tick and sets the jumping and climbing flags that
     * vertical reads afterwards. Flyers without physics fly straight. Everything else follows a
     * path that is searched again when the target moved, when the timer ran out, or when there is
     * no path yet.
     */
    private Vector navigate(Movement movement, Location current) {
        jumping = false;
        climbing = false;
        var target = movement.target();
        if (arrived(current, target, movement.distance())) {
            clearPath();
            return new Vector();
        }
        if (flies() && ignoresBlocks()) {
            // Flyers without physics go straight through blocks.
            return fly(current, target, true, movement.speed());
        }
        if (pathGoal == null || pathGoal.distanceSquared(target) > REPATH_DISTANCE * REPATH_DISTANCE || repathTicks-- <= 0) {
            var found = pathFinder().find(current, target, movement.accuracy());
            path = found.nodes();
            pathStart = found.start();
            pathReaches = found.reaches();
            pathGoal = target.clone();
            pathIndex = 0;
            repathTicks = REPATH_INTERVAL;
        }
        followPath(current);
        final Location wanted;
        // After the last node, the target is approached directly only if the path reaches it and
        // it is within 2 blocks horizontally. Wall climbers always head for the target. Anything
        // else stands still and counts a stuck tick.
        if (pathIndex < path.size()) {
            wanted = path.get(pathIndex);
        } else if (pathReaches && horizontalDistance(current, target) <= DIRECT_APPROACH_DISTANCE) {
            wanted = target;
        } else if (climbsWalls()) {
            wanted = target;
        } else {
            stuckTicks++;
            return new Vector();
        }
        if (flies()) return fly(current, wanted, wanted == target, movement.speed());
        // Sprinting is decided from the distance to the real target, not to the next node.
        updateSprinting(current, target);
        return move(current, wanted, wanted == target, movement.speed());
    }

    /**
     * Advances at most one node per tick: when the entity is inside the node's box of
     * waypointDistance horizontally and under ARRIVAL_HEIGHT vertically, or when it has clearly
     * passed the node.
     */
    private void followPath(Location current) {
        if (pathIndex >= path.size()) return;
        var node = path.get(pathIndex);
        var waypoint = waypointDistance();
        var close = Math.abs(current.getX() - node.getX()) < waypoint
            && Math.abs(current.getZ() - node.getZ()) < waypoint
            && Math.abs(current.getY() - node.getY()) < ARRIVAL_HEIGHT;
        if (close || shouldTargetNextNode(current)) pathIndex++;
    }

    /**
     * Skips the node when it is within 2 blocks, the node after it is nearer or the node itself is
     * within about 0.71 blocks (squared 0.5), and the two directions from the entity are more than
     * 90 degrees apart. That is, the entity is already past it.
     */
    private boolean shouldTargetNextNode(Location current) {
        if (pathIndex + 1 >= path.size()) return false;
        var position = current.toVector();
        var next = path.get(pathIndex).toVector();
        if (position.distanceSquared(next) >= 4) return false;
        var toNext = next.subtract(position);
        var toNextNext = path.get(pathIndex + 1).toVector().subtract(position);
        var nearer = toNextNext.lengthSquared() < toNext.lengthSquared();
        var veryClose = toNext.lengthSquared() < 0.5;
        if (!nearer && !veryClose) return false;
        return toNextNext.normalize().dot(toNext.normalize()) < 0;
    }

    /**
     * On a ladder the body faces the wall it hangs on. Climbing up presses into that wall at half
     * speed. Otherwise the body moves to a point pulled towards the wall so it rests against the
     * ladder; for a 0.6 wide body the offset is max(0, 0.5 - 0.1875 - 0.3 - 0.01) = 0.0025. Other
     * climbables center the body on the block.
     */
    private Vector hugLadder(Location current, double modifier, boolean up) {
        var block = current.getBlock();
        var speed = speed(modifier, false);
        if (block.getBlockData() instanceof Ladder ladder) {
            var wall = ladder.getFacing().getOppositeFace().getDirection();
            movementYaw = (float) Math.toDegrees(Math.atan2(-wall.getX(), wall.getZ()));
            if (up) return wall.multiply(speed * 0.5);
            var offset = Math.max(0, 0.5 - LADDER_THICKNESS - halfWidth() - 0.01);
            var target = block.getLocation().add(0.5, 0, 0.5).add(wall.clone().multiply(offset));
            return towards(current, target, speed);
        }
        return towards(current, block.getLocation().add(0.5, 0, 0.5), speed);
    }

    /**
     * A horizontal step towards the target, no longer than the remaining distance, and zero within
     * 0.01 blocks.
     */
    private static Vector towards(Location current, Location target, double speed) {
        var dx = target.getX() - current.getX();
        var dz = target.getZ() - current.getZ();
        var distance = Math.sqrt(dx * dx + dz * dz);
        if (distance < 0.01) return new Vector();
        var step = Math.min(speed, distance);
        return new Vector(dx / distance * step, 0, dz / distance * step);
    }

    private boolean jumpsGaps() {
        // Gap jumps are offered to the path finder only for living non-flyers whose base walking
        // speed reaches JUMP_SPEED.
        return entity instanceof LivingEntity && !flies() && speed(1, false) >= JUMP_SPEED;
    }

    /**
     * Starts at the minimum delay, so a frog walks for a while before its first long jump.
     */
    private int longJumpDelay = MIN_LONG_JUMP_DELAY;

    /**
     * Built once by pathMalus and reused, because it depends only on the entity's type.
     */
    private @Nullable Map<PathFinder.PathType, Float> pathMalus;

    private boolean hops() {
        return entity instanceof AbstractCubeMob || entity instanceof Rabbit;
    }

    private boolean isSitting() {
        return entity.getPose() == Pose.SITTING
            || entity instanceof Sittable sittable && sittable.isSitting();
    }

    /**
     * Ticks a hopper waits on the ground before its next hop.
     */
    private int hopDelay;

    /**
     * Turns navigate's steady walk into hops. Between hops the horizontal motion is zero, and the
     * vertical velocity is kept no higher than the current one, so a queued jump cannot lift the
     * body. A hop keeps the direction of travel, and its speed scales with how fast the goal wants
     * to go.
     */
    private void hop(Vector velocity, boolean moving) {
        if (isSitting()) {
            velocity.setX(0).setZ(0);
            return;
        }
        if (!moving || !entity.isOnGround()) return;
        var horizontal = Math.hypot(velocity.getX(), velocity.getZ());
        if (hopDelay > 0 || horizontal < MIN_HOP_SPEED) {
            if (hopDelay > 0) hopDelay--;
            // Between hops only gravity moves the body.
            velocity.setX(0).setY(Math.min(velocity.getY(), entity.getVelocity().getY())).setZ(0);
            return;
        }
        final double speed;
        if (entity instanceof AbstractCubeMob cube) {
            hopDelay = ThreadLocalRandom.current().nextInt(MIN_SLIME_HOP_DELAY, MAX_SLIME_HOP_DELAY + 1);
            // Magma cubes leap higher the bigger they are.
            velocity.setY(cube instanceof MagmaCube ? JUMP_VELOCITY + cube.getSize() * 0.1 : JUMP_VELOCITY);
            // Hop speed is the hop distance spread over AIR_DISTANCE_FACTOR. A size 2 slime gets
            // (0.5 + 0.25 × 2) / 7.4 ≈ 0.135 at modifier 1.
            var hopSpeed = (SLIME_HOP_DISTANCE + SLIME_HOP_DISTANCE_PER_SIZE * cube.getSize()) / AIR_DISTANCE_FACTOR;
            speed = hopSpeed * modifierOf(velocity);
        } else {
            hopDelay = RABBIT_HOP_DELAY;
            // A rabbit hops at the full jump velocity when navigation asked for a jump, so it can
            // clear obstacles.
            velocity.setY(jumping ? JUMP_VELOCITY : RABBIT_JUMP_VELOCITY);
            speed = RABBIT_HOP_SPEED * modifierOf(velocity);
        }
        velocity.setX(velocity.getX() / horizontal * speed).setZ(velocity.getZ() / horizontal * speed);
    }

    /**
     Frogs cover targets at least three blocks away with a single long jump in
     the movement direction, provided there is ground to land on.
     */
    private void longJump(Vector velocity, boolean moving, Location target, Location current) {
        // The delay counts down on every call, even while walking. The jump length is the target
        // distance capped at 4, so 3 blocks give 3 and 10 give 4. The jump needs ground within 2
        // blocks of the current height at the landing point.
        if (longJumpDelay > 0) longJumpDelay--;
        if (longJumpDelay > 0 || !moving || !entity.isOnGround() || isSitting()) return;
        var distance = horizontalDistance(current, target);
        if (distance < MIN_LONG_JUMP_DISTANCE) return;
        var horizontal = Math.hypot(velocity.getX(), velocity.getZ());
        if (horizontal < 1e-3) return;
        var jump = Math.min(distance, MAX_LONG_JUMP_DISTANCE);
        var landing = current.clone().add(velocity.getX() / horizontal * jump, 0, velocity.getZ() / horizontal * jump);
        if (pathFinder().ground(landing.getBlockX(), current.getBlockY(), landing.getBlockZ(), 2) == null) return;
        longJumpDelay = ThreadLocalRandom.current().nextInt(MIN_LONG_JUMP_DELAY, MAX_LONG_JUMP_DELAY + 1);
        // A 4 block jump gives a horizontal speed of 4 / 7.4 ≈ 0.54 with an upward velocity of
        // 0.6.
        var speed = jump / AIR_DISTANCE_FACTOR;
        velocity.setX(velocity.getX() / horizontal * speed).setY(LONG_JUMP_VELOCITY).setZ(velocity.getZ() / horizontal * speed);
    }

    /**
     * The ratio of the navigated speed to the base walking speed, clamped to 0.25 to 2, so hops
     * grow or shrink with the goal's speed modifier. A base speed of zero gives 1.
     */
    private double modifierOf(Vector velocity) {
        var walking = speed(1, false);
        return walking > 0 ? Math.clamp(Math.hypot(velocity.getX(), velocity.getZ()) / walking, 0.25, 2) : 1;
    }

    private boolean climbsWalls() {
        return entity instanceof Spider;
    }

    private boolean flies() {
        return entity instanceof Ghast
            || entity instanceof Phantom
            || entity instanceof Vex
            || entity instanceof Allay
            || entity instanceof Bee
            || entity instanceof Parrot
            || entity instanceof Bat
            || entity instanceof Blaze
            || entity instanceof Wither
            || entity instanceof EnderDragon
            || entity instanceof HappyGhast;
    }

    private boolean ignoresBlocks() {
        return entity.hasNoPhysics();
    }

    /**
     * Aims the velocity straight at wanted in three dimensions. The yaw turns by at most MAX_TURN
     * per tick and is updated only when there is a real horizontal part. On the last leg the speed
     * is capped at the remaining distance, so the flyer does not overshoot.
     */
    private Vector fly(Location current, Location wanted, boolean last, double modifier) {
        var delta = wanted.toVector().subtract(current.toVector());
        var length = delta.length();
        if (length < 1e-3) return new Vector();
        if (delta.getX() * delta.getX() + delta.getZ() * delta.getZ() > 1e-4) {
            movementYaw = rotateTowards(movementYaw, (float) Math.toDegrees(Math.atan2(-delta.getX(), delta.getZ())), MAX_TURN);
        }
        var speed = flyingSpeed(modifier);
        if (last) speed = Math.min(speed, length);
        return delta.multiply(speed / length);
    }

    /**
     * The flying speed attribute is applied relative to its default. Without the attribute the
     * factor is 1.
     */
    private double flyingSpeed(double modifier) {
        var attribute = entity instanceof LivingEntity living
            ? living.getAttribute(Attribute.FLYING_SPEED) : null;
        var relative = attribute != null
            ? attribute.getValue() / Attribute.FLYING_SPEED.getDefaultValue() : 1;
        return FLYING_SPEED * relative * modifier;
    }

    /**
     * Among the four sides with a wall both at the current height and at the target height, picks
     * the one with the smallest sideways offset, so the climb is the most direct.
     */
    private @Nullable Vector wallDirection(Location current, double level, double other, double dx, double dz) {
        @Nullable Vector wall = null;
        for (var face : new BlockFace[]{BlockFace.NORTH, BlockFace.EAST, BlockFace.SOUTH, BlockFace.WEST}) {
            var direction = face.getDirection();
            if (!isWall(current, direction, level) || !isWall(current, direction, other)) continue;
            if (wall == null || sideOffset(direction, dx, dz) < sideOffset(wall, dx, dz)) {
                wall = direction;
            }
        }
        return wall;
    }

    /**
     * Checks the block layer one climbing step above the head across the whole footprint. Liquids
     * and passable blocks count as clear.
     */
    private boolean isHeadClear(Location current) {
        var half = entity.getWidth() / 2 - 0.01;
        var y = (int) Math.floor(current.getY() + entity.getHeight() + CLIMBING_VELOCITY);
        for (var x = (int) Math.floor(current.getX() - half); x <= (int) Math.floor(current.getX() + half); x++) {
            for (var z = (int) Math.floor(current.getZ() - half); z <= (int) Math.floor(current.getZ() + half); z++) {
                var block = current.getWorld().getBlockAt(x, y, z);
                if (!block.isPassable() && !block.isLiquid()) return false;
            }
        }
        return true;
    }

    /**
     * Length of the part of (dx, dz) that runs along the wall. For wall (0, 0, 1) with dx 0.3 and
     * dz 1, into is 1 and the offset is 0.3.
     */
    private static double sideOffset(Vector wall, double dx, double dz) {
        var into = dx * wall.getX() + dz * wall.getZ();
        return Math.hypot(dx - wall.getX() * into, dz - wall.getZ() * into);
    }

    /**
     * Samples points half the width plus 0.35 out from the center, spread across that side, and
     * checks at least one block of height from the given level. For a 1.4 wide body, side is 0.69
     * and the samples sit at -0.69, 0 and 0.69.
     */
    private boolean isWall(Location current, Vector direction, double level) {
        var half = entity.getWidth() / 2;
        var reach = half + 0.35;
        var height = Math.max(1, entity.getHeight());
        var across = new Vector(-direction.getZ(), 0, direction.getX());
        var side = half - 0.01;
        for (var offset = -side; offset <= side + 1e-6; offset += Math.max(side, 0.5)) {
            var x = (int) Math.floor(current.getX() + direction.getX() * reach + across.getX() * offset);
            var z = (int) Math.floor(current.getZ() + direction.getZ() * reach + across.getZ() * offset);
            for (var y = (int) Math.floor(level); y < level + height; y++) {
                var block = current.getWorld().getBlockAt(x, y, z);
                if (block.isPassable() || block.isLiquid()) continue;
                return true;
            }
        }
        return false;
    }

    /**
     * Shown only to the viewer, and only on the ground above a solid block that is not a barrier.
     * The particle gets a random spot within the body width and moves opposite to the motion.
     */
    private void spawnSprintParticle(Location current, Vector velocity, @Nullable Player viewer) {
        if (viewer == null || !entity.isOnGround()) return;
        var block = current.clone().subtract(0, 0.2, 0).getBlock();
        if (block.isEmpty() || block.isLiquid() || block.getType() == Material.BARRIER) return;
        var random = ThreadLocalRandom.current();
        var width = entity.getWidth();
        var location = current.clone().add((random.nextDouble() - 0.5) * width, 0.1, (random.nextDouble() - 0.5) * width);
        viewer.spawnParticle(Particle.BLOCK, location, 0,
            -velocity.getX() * 4, 1.5, -velocity.getZ() * 4, 1, block.getBlockData());
    }

    /**
     Mannequins sprint towards targets further than eight blocks away and walk
     again once closer than four.
     */
    private void updateSprinting(Location current, Location target) {
        if (!(entity instanceof Mannequin)) return;
        var distance = horizontalDistance(current, target);
        // Between four and eight blocks the sprint state stays as it was, so it does not flicker.
        if (distance > SPRINT_START_DISTANCE) sprinting = true;
        else if (distance < SPRINT_STOP_DISTANCE) sprinting = false;
    }

    /**
     * Returns the horizontal velocity towards wanted, or towards the final target when last is
     * true. It also sets climbing and jumping, and turns movementYaw. Close to the node
     * horizontally, only the vertical cases remain: climb up, climb or step down, walk over a
     * drop, or scale a wall.
     */
    private Vector move(Location current, Location wanted, boolean last, double modifier) {
        var dx = wanted.getX() - current.getX();
        var dy = wanted.getY() - current.getY();
        var dz = wanted.getZ() - current.getZ();
        var horizontalSquared = dx * dx + dz * dz;
        // Wall climbers going up count the gap beside their footprint as close enough.
        var steering = climbsWalls() && dy > 0
            ? STEERING_DISTANCE + footprintGap() : STEERING_DISTANCE;
        // The two values are compared squared to avoid a square root. With the default of 0.3 this
        // applies within 0.3 blocks horizontally.
        if (horizontalSquared < steering * steering) {
            if (dy > 0 && PathFinder.isClimbable(current.getBlock())) {
                // Climb up the ladder or vine.
                climbing = true;
                return hugLadder(current, modifier, true);
            }
            if (dy < -0.5 && (PathFinder.isClimbable(current.getBlock())
                || PathFinder.isClimbable(current.getBlock().getRelative(0, -1, 0)))) {
                if (PathFinder.isClimbable(current.getBlock()) && !entity.isOnGround())
                    return hugLadder(current, modifier, false);
                var distance = Math.sqrt(horizontalSquared);
                // On the ground next to a climbable below, the body walks onto it. In the air it
                // stops pushing, and gravity brings it down.
                if (entity.isOnGround() && distance >= 0.01) {
                    var speed = Math.min(speed(modifier, false), distance);
                    return new Vector(dx / distance * speed, 0, dz / distance * speed);
                }
                // Careful descent from a climbable block, let go and let gravity carry down.
                return new Vector();
            }
            if (dy < -0.5) {
                // Down the edge of a drop instead of onto the node.
                var radians = Math.toRadians(movementYaw);
                var speed = speed(modifier, PathFinder.isWater(current.getBlock()));
                return new Vector(-Math.sin(radians) * speed, 0, Math.cos(radians) * speed);
            }
            // A level or lower node reached horizontally needs no motion, and only wall climbers
            // handle higher nodes here.
            if (dy <= 0 || !climbsWalls())
                return new Vector();
            // Climb a wall the target is plainly reached from.
            var wall = wallDirection(current, current.getY(), wanted.getY(), dx, dz);
            // With no wall that spans both heights, or with the head blocked, the body creeps
            // towards the node instead.
            if (wall == null || !isHeadClear(current)) {
                // Creep onto the block itself and step up from there.
                var distance = Math.sqrt(horizontalSquared);
                if (distance < 0.01) return new Vector();
                var speed = Math.min(speed(modifier, false), distance);
                return new Vector(dx / distance * speed, 0, dz / distance * speed);
            }
            var speed = speed(modifier, false);
            // Pushes into the wall at full speed plus a sideways correction capped at the same
            // speed, so the climber slides towards the node while going up.
            var into = dx * wall.getX() + dz * wall.getZ();
            var side = new Vector(dx - wall.getX() * into, 0, dz - wall.getZ() * into);
            if (side.length() > speed) side.multiply(speed / side.length());
            return wall.multiply(speed).add(side);
        }
        var wantedYaw = (float) Math.toDegrees(Math.atan2(-dx, dz));
        if (isOnClimbable(current)) {
            // On a climbable the body turns to the node at once.
            movementYaw = wantedYaw;
            climbing = dy > 0;
            if (dy > CLIMB_TOLERANCE && PathFinder.isClimbable(current.getBlock())) {
                return hugLadder(current, modifier, true);
            }
            // The distance is at least the steering radius here, so the division is defined.
            var distance = Math.sqrt(horizontalSquared);
            var speed = Math.min(speed(modifier, false), distance);
            return new Vector(dx / distance * speed, 0, dz / distance * speed);
        }
        // The body turns towards the target at a limited rate instead of snapping its head around.
        movementYaw = rotateTowards(movementYaw, wantedYaw, MAX_TURN);
        var speed = speed(modifier, PathFinder.isWater(current.getBlock()));
        // On the last leg the speed is capped at the remaining horizontal distance, so the entity
        // stops on the target.
        if (last) speed = Math.min(speed, Math.sqrt(horizontalSquared));
        var radians = Math.toRadians(movementYaw);
        climbing = dy > 0 && PathFinder.isClimbable(current.getBlock());
        // Jumps a gap when the node was planned as a jump, is more than 1.5 blocks away (2.25
        // squared), and the ground ahead ends or is harmful.
        if (!climbing && isJumpNode() && horizontalSquared > 2.25 && isEdge(current, radians)) {
            jumping = true;
            return new Vector(-Math.sin(radians) * speed, 0, Math.cos(radians) * speed);
        }
        // Jumps an obstacle when the node rises above the step height, lies within about one body
        // width horizontally (the squared distance is compared to max(1, width)), and a solid
        // block ahead is too high to step onto.
        jumping = !climbing && !climbsWalls() && dy > stepHeight()
            && horizontalSquared < Math.max(1, entity.getWidth()) && isBlocked(current, radians);
        return new Vector(-Math.sin(radians) * speed, 0, Math.cos(radians) * speed);
    }

    /**
     * Returns the vertical velocity. Water behavior depends on the swimming mode; outside water,
     * or when no water case returns, climbing and ground jumps decide. Otherwise the current
     * vertical velocity is kept, so gravity carries on.
     */
    private double vertical(Location current, @Nullable Movement movement) {
        var velocity = entity.getVelocity().getY();
        if (PathFinder.isWater(current.getBlock())) switch (swimming()) {
            // Divers steer straight towards the target's height.
            case DIVE -> {
                if (movement == null) return 0;
                var target = movement.target();
                var speed = speed(movement.speed(), true);
                // Moves vertically by one tenth of the height difference, capped by the swimming
                // speed. A target 2 blocks up asks for 0.2, before the cap.
                return Math.clamp((target.getY() - current.getY()) * 0.1, -speed, speed);
            }
            // Surface swimmers jump out at ledges and otherwise float up to the surface.
            case SURFACE -> {
                if (jumping) return WATER_JUMP_VELOCITY;
                if (swimmingPose != null) {
                    // A swimming body holds a depth below the surface.
                    surfacing = false;
                    if (movement == null) return 0;
                    // Against a ledge, rise to climb out.
                    if (isAgainstLedge(current)) return WATER_JUMP_VELOCITY;
                    var speed = speed(movement.speed(), true);
                    // Holds SWIMMING_DEPTH below the surface: deeper water lifts, shallower water
                    // sinks, by one tenth of the difference within the swimming speed.
                    return Math.clamp((waterDepth(current) - SWIMMING_DEPTH) * 0.1, -speed, speed);
                }
                // Hysteresis keeps the body from bobbing in and out of the surfacing band.
                var depth = waterDepth(current);
                // With the 0.4 threshold, surfacing starts deeper than 0.4 and stops shallower
                // than 0.15. Surfacing adds BUOYANCY to the current vertical velocity each tick.
                if (depth > waterJumpThreshold()) surfacing = true;
                else if (depth < waterJumpThreshold() - BOBBING) surfacing = false;
                if (surfacing) return velocity + BUOYANCY;
            }
            default -> {}
        }
        if (climbing && PathFinder.isClimbable(current.getBlock()))
            return CLIMBING_VELOCITY;
        if (jumpDelay > 0) jumpDelay--;
        // A ground jump fires only on the ground and then waits JUMP_DELAY ticks, which keeps
        // repeated jump requests from stacking.
        if (jumping && jumpDelay == 0 && entity.isOnGround()) {
            jumpDelay = JUMP_DELAY;
            return JUMP_VELOCITY;
        }
        return velocity;
    }

    /**
     * Pounces at the target when the type has a leap height, no leap is running, the cooldown is
     * off and the entity is on the ground. While chasing it needs 2 to 4 blocks of distance; while
     * standing in reach, anything within 4. It then has a 1 in LEAP_CHANCE chance each tick.
     */
    private void leap(Vector velocity, Location current, Player target, boolean inReach) {
        var height = leapHeight();
        if (height == 0 || leaping || attackCooldown > 0 || !entity.isOnGround()) return;
        var distanceSquared = current.distanceSquared(target.getLocation());
        if (!inReach && distanceSquared < 4) return;
        if (distanceSquared > 16) return;
        if (ThreadLocalRandom.current().nextInt(LEAP_CHANCE) != 0) return;
        var leap = target.getLocation().toVector().subtract(current.toVector()).setY(0);
        // The leap keeps a little of the current run.
        if (leap.lengthSquared() > 1e-7) leap.normalize().multiply(0.4).add(entity.getVelocity().setY(0).multiply(0.2));
        velocity.setX(leap.getX()).setY(height).setZ(leap.getZ());
        jumping = false;
        leaping = true;
        leapLandedTicks = 0;
    }

    /**
     * A leaping attacker may strike only while falling or on its first grounded tick. That ties
     * the hit to the landing.
     */
    private boolean isLeapLanding() {
        if (!leaping) return false;
        if (entity.isOnGround()) return leapLandedTicks > 0;
        return entity.getVelocity().getY() <= 0;
    }

    /**
     The upward velocity of a pounce at the target, zero for entities that do not leap.
     */
    private double leapHeight() {
        return switch (entity) {
            case Spider ignored -> 0.4;
            case Wolf ignored -> 0.4;
            case Fox ignored -> 0.4;
            case Ocelot ignored -> 0.3;
            case Cat ignored -> 0.3;
            default -> 0;
        };
    }

    /**
     Whether the current node lies two or more blocks from the previous one
     horizontally, a gap to jump across.
     */
    private boolean isJumpNode() {
        // Past the end of the path there is no node to jump to. The first node is compared with
        // the search start.
        if (pathIndex >= path.size()) return false;
        var node = path.get(pathIndex);
        var previous = pathIndex > 0 ? path.get(pathIndex - 1) : pathStart;
        if (previous == null) return false;
        return Math.abs(node.getX() - previous.getX()) >= 2
            || Math.abs(node.getZ() - previous.getZ()) >= 2;
    }

    /**
     * Only grounded bodies look for an edge to jump from.
     */
    private boolean isEdge(Location current, double radians) {
        return !entity.isOnGround() ? false : edge(current, radians);
    }

    /**
     * Probes one column half the width plus STEERING_DISTANCE ahead. It is an edge when the floor
     * there is open or liquid, or when the floor or the block at foot height is harmful.
     */
    private boolean edge(Location current, double radians) {
        var reach = halfWidth() + STEERING_DISTANCE;
        var x = (int) Math.floor(current.getX() - Math.sin(radians) * reach);
        var z = (int) Math.floor(current.getZ() + Math.cos(radians) * reach);
        var feet = (int) Math.floor(current.getY() + 0.01);
        var floor = current.getWorld().getBlockAt(x, feet - 1, z);
        var ahead = current.getWorld().getBlockAt(x, feet, z);
        return floor.isPassable() || floor.isLiquid()
            || PathFinder.isHarmful(floor) || PathFinder.isHarmful(ahead);
    }

    /**
     Whether a solid block ahead rises above the step height, so a jump is needed.
     */
    private boolean isBlocked(Location current, double radians) {
        var reach = halfWidth() + STEERING_DISTANCE;
        var x = (int) Math.floor(current.getX() - Math.sin(radians) * reach);
        var z = (int) Math.floor(current.getZ() + Math.cos(radians) * reach);
        var block = current.getWorld().getBlockAt(x, (int) Math.floor(current.getY() + 0.01), z);
        if (block.isPassable()
            // Blocks the path finder treats as open are walked through rather than jumped.
            || PathFinder.isOpen(block)
            || block.isLiquid()) return false;
        // With a step height of 0.6, a slab 0.5 above the feet is stepped over, while a full block
        // 1.0 above needs a jump.
        return block.getBoundingBox().getMaxY() - current.getY() > stepHeight();
    }

    /**
     Whether the block ahead in the movement direction is solid with free space
     above it, a ledge to climb out onto.
     */
    private boolean isAgainstLedge(Location current) {
        var radians = Math.toRadians(movementYaw);
        var reach = halfWidth() + STEERING_DISTANCE;
        var x = (int) Math.floor(current.getX() - Math.sin(radians) * reach);
        var z = (int) Math.floor(current.getZ() + Math.cos(radians) * reach);
        var block = current.getWorld().getBlockAt(x, (int) Math.floor(current.getY() + 0.01), z);
        if (block.isPassable() || PathFinder.isOpen(block) || block.isLiquid()) return false;
        var above = block.getRelative(0, 1, 0);
        return above.isPassable() && !above.isLiquid();
    }

    /**
     * Climbs the water column above the feet and takes the surface as WATER_SURFACE above the top
     * water block's base. Example: feet at 63.2 in water, with water up to block 65, give 65 + 0.9
     * - 63.2 = 2.7. Outside water the depth is 0.
     */
    private static double waterDepth(Location current) {
        var block = current.getBlock();
        if (!PathFinder.isWater(block)) return 0;
        while (PathFinder.isWater(block.getRelative(0, 1, 0)))
            block = block.getRelative(0, 1, 0);
        return block.getY() + WATER_SURFACE - current.getY();
    }

    private double waterJumpThreshold() {
        // Bodies with low eyes surface as soon as they are under water at all.
        return eyeHeight() < 0.4 ? 0 : 0.4;
    }

    /**
     * Base speed per tick for a modifier. For mobs, water speed is linear in the attribute and
     * land speed is quadratic: an attribute of 0.25 at modifier 1 gives 2.202 × 0.0625 ≈ 0.138 on
     * land. Mannequins walk at WALKING_SPEED scaled by the attribute relative to its default.
     * Sprinting adds 30%, so that default walk becomes about 0.28.
     */
    private double speed(double modifier, boolean water) {
        var attribute = entity instanceof LivingEntity living
            ? living.getAttribute(Attribute.MOVEMENT_SPEED) : null;
        // Mobs move by their movement speed attribute, squared on land.
        if (entity instanceof Mob) {
            // Frogs and axolotls are slower on land.
            var land = water ? 1 : switch (entity) {
                case Frog ignored -> 0.1;
                case Axolotl ignored -> 0.5;
                default -> 1;
            };
            var speed = (attribute != null ? attribute.getValue() : 0) * modifier * land;
            return water ? WATER_SPEED * speed : MOB_GROUND_SPEED * speed * speed;
        }
        // Mannequins move at player speed, scaled by their movement speed attribute.
        if (water) {
            var base = attribute != null ? attribute.getValue() : Attribute.MOVEMENT_SPEED.getDefaultValue();
            return swimmingSpeed(base) * modifier;
        }
        var relative = attribute != null
            ? attribute.getValue() / Attribute.MOVEMENT_SPEED.getDefaultValue() : 1;
        return WALKING_SPEED * relative * modifier * (sprinting ? SPRINTING_MULTIPLIER : 1);
    }

    private double stepHeight() {
        if (!(entity instanceof LivingEntity living)) return DEFAULT_STEP_HEIGHT;
        var attribute = living.getAttribute(Attribute.STEP_HEIGHT);
        return attribute != null ? attribute.getValue() : DEFAULT_STEP_HEIGHT;
    }

    /**
     * Passed to the path finder. It is 0 when the entity has no follow range attribute.
     */
    private double followRange() {
        if (!(entity instanceof LivingEntity living)) return 0;
        var attribute = living.getAttribute(Attribute.FOLLOW_RANGE);
        return attribute != null ? attribute.getValue() : 0;
    }

    /**
     The distance at which a node counts as reached.
     */
    private double waypointDistance() {
        // The minimum, 0.375, is reached at width 0.75. A 0.6 wide body gets 0.45, a 1.4 wide one
        // 0.7, and a zero-width one 0.75.
        var width = entity.getWidth();
        return width > 0.75 ? width / 2 : 0.75 - width / 2;
    }

    private boolean arrived(Location current, Location target, double distance) {
        // A climber still hanging on a wall has not arrived.
        if (!entity.isOnGround() && isOnWall(current)) return false;
        // A positive distance is a sphere around the target. Zero uses the waypoint radius
        // horizontally plus ARRIVAL_HEIGHT vertically.
        if (distance > 0) return current.distanceSquared(target) <= distance * distance;
        return horizontalDistance(current, target) <= waypointDistance()
            && Math.abs(current.getY() - target.getY()) <= ARRIVAL_HEIGHT;
    }

    private static double horizontalDistance(Location from, Location to) {
        var dx = to.getX() - from.getX();
        var dz = to.getZ() - from.getZ();
        return Math.sqrt(dx * dx + dz * dz);
    }

    private double halfWidth() {
        return entity.getWidth() / 2;
    }

    /**
     * Half the empty margin when the width is rounded up to whole blocks. Width 0.6 fills one
     * block, which leaves 0.2 per side; width 1.4 fills two, which leaves 0.3.
     */
    private double footprintGap() {
        var width = entity.getWidth();
        var covered = Math.max(1, (int) (width + 1));
        return (covered - width) / 2;
    }

    /**
     * Only a sprinting mannequin in water and not in a vehicle swims. Starting also needs a water
     * block at the feet deeper than the surfacing threshold, while staying needs only the first
     * conditions, so the pose does not flicker. The standing height and eye height are saved
     * before the pose changes, and the earlier pose is restored afterwards.
     */
    private void updateSwimming(Location current) {
        if (!(entity instanceof Mannequin)) return;
        var swim = swimmingPose != null
            ? sprinting && entity.isInWater() && !entity.isInsideVehicle()
            : sprinting && entity.isInWater() && !entity.isInsideVehicle()
            && PathFinder.isWater(current.getBlock()) && waterDepth(current) > waterJumpThreshold();
        if (swim && swimmingPose == null) {
            standingHeight = entity.getHeight();
            standingEyeHeight = eyeHeight();
            swimmingPose = entity.getPose();
            entity.setPose(Pose.SWIMMING, true);
        } else if (!swim && swimmingPose != null) {
            entity.setPose(swimmingPose, true);
            swimmingPose = null;
        }
    }

    /**
     * Returns the speed at which the per-tick recurrence v = (v + 0.98 × input) × slowDown
     * settles, which is 0.98 × input × slowDown / (1 - slowDown). With no efficiency and no sprint
     * this is 0.98 × 0.02 × 0.8 / 0.2 = 0.0784. Water movement efficiency blends slowDown towards
     * 0.54600006 and input towards the movement speed, at half strength off the ground. Dolphin's
     * Grace sets slowDown to 0.96.
     */
    private double swimmingSpeed(double movementSpeed) {
        var slowDown = sprinting ? 0.9 : 0.8;
        var input = 0.02;
        var attribute = entity instanceof LivingEntity living
            ? living.getAttribute(Attribute.WATER_MOVEMENT_EFFICIENCY) : null;
        var efficiency = (attribute != null ? attribute.getValue() : 0) * (entity.isOnGround() ? 1 : 0.5);
        if (efficiency > 0) {
            slowDown += (0.54600006 - slowDown) * efficiency;
            input += (movementSpeed - input) * efficiency;
        }
        if (entity instanceof LivingEntity living && living.hasPotionEffect(PotionEffectType.DOLPHINS_GRACE)) {
            slowDown = 0.96;
        }
        return 0.98 * input * slowDown / (1 - slowDown);
    }

    /**
     * Also ends sprinting and clears the stuck count, so a new route starts with a fresh speed and
     * stuck counter.
     */
    private void clearPath() {
        sprinting = false;
        path = List.of();
        pathStart = null;
        pathReaches = false;
        pathGoal = null;
        pathIndex = 0;
        stuckTicks = 0;
    }

    /**
     A path finder sized to the standing body, even while swimming.
     */
    private PathFinder pathFinder() {
        var height = swimmingPose != null ? standingHeight : entity.getHeight();
        var eyeHeight = swimmingPose != null ? standingEyeHeight : eyeHeight();
        // Built anew for each use, because swimming pose, door opening, pursued goal and health
        // can change between calls.
        return new PathFinder(plugin.getServer(), entity.getWorld(), height, entity.getWidth(), eyeHeight, opensDoors, swimming(), followRange(),
            climbsWalls(), flies(), jumpsGaps(), pathMalus(), maxFallDistance());
    }

    /**
     How far a path may drop. Three blocks, more for attacking mobs with health to spare.
     */
    private int maxFallDistance() {
        // Without an attack goal, or for non-mobs, the drop is 3. A creeper may drop its health
        // plus 2 blocks, so 20 health gives 22.
        if (!(entity instanceof Mob mob) || !(pursued instanceof AttackGoal)) return 3;
        var health = (float) mob.getHealth();
        if (mob instanceof Creeper) return (int) Math.floor(health - 1 + 3);
        var maxHealth = mob.getAttribute(Attribute.MAX_HEALTH);
        var max = maxHealth != null ? (float) maxHealth.getValue() : health;
        // Difficulty ordinals run from peaceful at 0 to hard at 3. Example: 20 of 20 health on
        // hard gives (int)(20 - 6.6) = 13, minus 0, so 16. On normal, 4 is taken off, which gives
        // 12.
        var difficulty = mob.getWorld().getDifficulty().ordinal();
        var allowed = Math.max(0, (int) (health - max * 0.33F) - (3 - difficulty) * 4);
        return allowed + 3;
    }

    /**
     * Built once and reused. The type checks are layered: a chicken, being an animal, gets the
     * fire entries and also WATER 0. The switch then sets more entries per type and can override
     * earlier ones. The values are handed to the path finder per path type.
     */
    private Map<PathFinder.PathType, Float> pathMalus() {
        var malus = pathMalus;
        if (malus != null) return malus;
        var result = new EnumMap<PathFinder.PathType, Float>(PathFinder.PathType.class);
        // Animals, villagers and piglins avoid fire.
        if (entity instanceof Animals || entity instanceof AbstractVillager || entity instanceof PiglinAbstract) {
            result.put(PathFinder.PathType.FIRE, -1f);
            result.put(PathFinder.PathType.FIRE_IN_NEIGHBOR, 16f);
        }
        if (entity instanceof WaterMob || entity instanceof Axolotl
            || entity instanceof Turtle || entity instanceof Drowned
            || entity instanceof Guardian || entity instanceof Chicken) {
            result.put(PathFinder.PathType.WATER, 0f);
        }
        switch (entity) {
            case Bee ignored -> {
                result.put(PathFinder.PathType.FIRE, -1f);
                result.put(PathFinder.PathType.WATER, -1f);
                result.put(PathFinder.PathType.WATER_BORDER, 16f);
            }
            case Fox ignored -> {
                result.put(PathFinder.PathType.DAMAGING, 0f);
                result.put(PathFinder.PathType.DAMAGING_IN_NEIGHBOR, 0f);
            }
            case Frog ignored -> result.put(PathFinder.PathType.WATER, 4f);
            case Goat ignored -> result.put(PathFinder.PathType.ON_TOP_OF_POWDER_SNOW, -1f);
            // Wolves avoid powder snow.
            case Wolf ignored -> result.put(PathFinder.PathType.ON_TOP_OF_POWDER_SNOW, -1f);
            // Copper golems keep away from fire and damaging blocks.
            case CopperGolem ignored -> {
                result.put(PathFinder.PathType.FIRE, -1f);
                result.put(PathFinder.PathType.FIRE_IN_NEIGHBOR, 16f);
                result.put(PathFinder.PathType.DAMAGING_IN_NEIGHBOR, 16f);
            }
            case Parrot ignored -> {
                result.put(PathFinder.PathType.FIRE, -1f);
                result.put(PathFinder.PathType.FIRE_IN_NEIGHBOR, -1f);
            }
            case Sniffer ignored -> {
                result.put(PathFinder.PathType.WATER, -1f);
                result.put(PathFinder.PathType.ON_TOP_OF_POWDER_SNOW, -1f);
            }
            // Blazes ignore fire and stay away from water.
            case Blaze ignored -> {
                result.put(PathFinder.PathType.FIRE, 0f);
                result.put(PathFinder.PathType.FIRE_IN_NEIGHBOR, 0f);
                result.put(PathFinder.PathType.LAVA, 8f);
                result.put(PathFinder.PathType.WATER, -1f);
            }
            case Breeze ignored -> result.put(PathFinder.PathType.FIRE, -1f);
            case Creaking ignored -> {
                result.put(PathFinder.PathType.DAMAGING, 8f);
                result.put(PathFinder.PathType.FIRE, 0f);
                result.put(PathFinder.PathType.FIRE_IN_NEIGHBOR, 0f);
                result.put(PathFinder.PathType.LAVA, 8f);
                result.put(PathFinder.PathType.POWDER_SNOW, 8f);
            }
            case Warden ignored -> {
                result.put(PathFinder.PathType.DAMAGING, 8f);
                result.put(PathFinder.PathType.FIRE, 0f);
                result.put(PathFinder.PathType.FIRE_IN_NEIGHBOR, 0f);
                result.put(PathFinder.PathType.LAVA, 8f);
                result.put(PathFinder.PathType.POWDER_SNOW, 8f);
            }
            case Enderman ignored -> result.put(PathFinder.PathType.WATER, -1f);
            case WitherSkeleton ignored -> result.put(PathFinder.PathType.LAVA, 8f);
            case PigZombie ignored -> result.put(PathFinder.PathType.LAVA, 8f);
            // Striders walk on lava not water.
            case Strider ignored -> {
                result.put(PathFinder.PathType.FIRE, 0f);
                result.put(PathFinder.PathType.FIRE_IN_NEIGHBOR, 0f);
                result.put(PathFinder.PathType.LAVA, 0f);
                result.put(PathFinder.PathType.WATER, -1f);
            }
            default -> {}
        }
        this.pathMalus = result;
        return result;
    }

    private double eyeHeight() {
        return entity instanceof LivingEntity living
            ? living.getEyeHeight() : entity.getHeight();
    }

    /**
     Aquatic entities dive, floating mobs and mannequins swim at the surface,
     everything else sinks.
     */
    private PathFinder.Swimming swimming() {
        // Cached, because it depends only on the entity type and the mob's float ability.
        var swimming = this.swimming;
        if (swimming != null) return swimming;
        final PathFinder.Swimming result;
        if (Tag.ENTITY_TYPES_AQUATIC.isTagged(entity.getType())) {
            result = PathFinder.Swimming.DIVE;
        } else if (entity instanceof Mob mob) {
            result = mob.getPathfinder().canFloat() ? PathFinder.Swimming.SURFACE : PathFinder.Swimming.SINK;
        } else if (entity instanceof Mannequin) {
            result = PathFinder.Swimming.SURFACE;
        } else {
            result = PathFinder.Swimming.SINK;
        }
        this.swimming = result;
        return result;
    }

    /**
     * Head yaw and pitch turn towards the look target. Without one they turn to the movement yaw
     * while moving, to the home rotation when at home, or else to the body yaw. Yaw turns at the
     * head rotation speed, and pitch moves by at most the max head pitch per tick. The body snaps
     * to the movement yaw while moving, turns back to home at home, and otherwise follows the head
     * at BODY_ROTATION_SPEED.
     */
    private void rotate(@Nullable Location look, Location current, boolean moving, Location home) {
        var headYaw = current.getYaw();
        var pitch = current.getPitch();
        var bodyYaw = bodyYaw(current);
        var atHome = !displaced && horizontalDistance(current, home) <= HOME_DISTANCE;
        var direction = look != null ? look.toVector().subtract(eyes(current).toVector()) : null;
        final float wantedYaw;
        final float wantedPitch;
        if (direction != null && direction.lengthSquared() > 1e-4) {
            var facing = eyes(current).setDirection(direction);
            wantedYaw = facing.getYaw();
            wantedPitch = facing.getPitch();
        } else if (moving) {
            wantedYaw = movementYaw;
            wantedPitch = 0;
        } else if (atHome) {
            wantedYaw = home.getYaw();
            wantedPitch = home.getPitch();
        } else {
            wantedYaw = bodyYaw;
            wantedPitch = 0;
        }
        var newHeadYaw = rotateTowards(headYaw, wantedYaw, headRotationSpeed());
        var newPitch = rotateTowards(pitch, wantedPitch, maxHeadPitch());
        if (moving) {
            bodyYaw = movementYaw;
        } else if (look == null && atHome) {
            // At home the body turns back to the home yaw.
            bodyYaw = rotateTowards(bodyYaw, home.getYaw(), headRotationSpeed());
        } else {
            bodyYaw = rotateTowards(bodyYaw, newHeadYaw, BODY_ROTATION_SPEED);
        }
        // The head stays within its yaw limit relative to the body.
        newHeadYaw = bodyYaw + Math.clamp(wrapDegrees(newHeadYaw - bodyYaw), -MAX_HEAD_YAW, MAX_HEAD_YAW);
        // The entity is written only when an angle changes by more than ROTATION_EPSILON, which
        // avoids an update every tick.
        if (differs(headYaw, newHeadYaw) || differs(pitch, newPitch))
            entity.setRotation(newHeadYaw, newPitch);
        if (entity instanceof LivingEntity living && differs(living.getBodyYaw(), bodyYaw))
            living.setBodyYaw(bodyYaw);
    }

    private float bodyYaw(Location current) {
        return entity instanceof LivingEntity living
            ? living.getBodyYaw() : current.getYaw();
    }

    private float headRotationSpeed() {
        return entity instanceof Mob mob
            ? mob.getHeadRotationSpeed() : DEFAULT_HEAD_ROTATION_SPEED;
    }

    private float maxHeadPitch() {
        return entity instanceof Mob mob
            ? mob.getMaxHeadPitch() : DEFAULT_MAX_HEAD_PITCH;
    }

    /**
     The given location raised to eye height.
     */
    private Location eyes(Location location) {
        var eyeHeight = entity instanceof LivingEntity living
            ? living.getEyeHeight() : 0D;
        return location.clone().add(0, eyeHeight, 0);
    }

    /**
     Turns from one angle towards another by at most the given degrees.
     */
    private static float rotateTowards(float from, float to, float maxDegrees) {
        // The result is not wrapped. Turning from 170 towards -170 takes the short way, a
        // difference of 20, and gives 190.
        var delta = wrapDegrees(to - from);
        return from + Math.clamp(delta, -maxDegrees, maxDegrees);
    }

    /**
     * Maps an angle into the range -180 to 180: 350 becomes -10, and -190 becomes 170.
     */
    private static float wrapDegrees(float degrees) {
        var wrapped = degrees % 360;
        if (wrapped >= 180) wrapped -= 360;
        if (wrapped < -180) wrapped += 360;
        return wrapped;
    }

    private static boolean differs(float a, float b) {
        return Math.abs(wrapDegrees(a - b)) > ROTATION_EPSILON;
    }

    /**
     * Look targets farther than 8 blocks from the eyes are dropped, and the entity then faces its
     * direction of movement instead.
     */
    private @Nullable Location inLookRange(Location current, @Nullable Location target) {
        if (target == null || !target.getWorld().equals(current.getWorld())) return null;
        var range = 8;
        return target.distanceSquared(eyes(current)) <= range * range ? target : null;
    }

    private @Nullable Player resolvePlayer(Target target, @Nullable Player viewer, Location origin) {
        return switch (target) {
            case Target.Viewer ignored -> viewer;
            case Target.OfPlayer ofPlayer -> plugin.getServer().getPlayer(ofPlayer.player());
            // The nearest non-spectator within the radius of origin, among players that are the
            // viewer or that the viewer can see. With no viewer online nothing is chosen.
            case Target.NearestPlayer nearest -> viewer == null ? null
                : origin.getNearbyPlayers(nearest.radius()).stream()
                .filter(player -> player.getGameMode() != GameMode.SPECTATOR)
                .filter(player -> player.equals(viewer) || viewer.canSee(player))
                .min(Comparator.comparingDouble(player -> player.getLocation().distanceSquared(origin)))
                    .orElse(null);
            case Target.Position ignored -> null;
        };
    }

    private boolean noticesToLook(LookAtGoal lookAt, @Nullable Player viewer, Location current) {
        var target = resolvePlayer(lookAt.target(), viewer, current);
        // A target that is not a player, or an offline one, is always noticed. A player must be
        // within the scaled range and in sight.
        return target == null || notices(target, current, lookAt.range()) && sees(target);
    }

    /**
     Whether the target is within the range scaled by its visibility, never less
     than two blocks.
    */
    private boolean notices(Player target, Location current, double range) {
        // Example: a range of 16 with a sneaking target gives 12.8. An invisible target without
        // armor gives max(16 × 0.07, 2) = 2.
        var radius = Math.max(range * visibility(target), DIRECT_APPROACH_DISTANCE);
        return current.distanceSquared(target.getLocation()) <= radius * radius;
    }

    /**
     The target's position, at its eyes if asked for.
     */
    private @Nullable Location resolve(Target target, @Nullable Player viewer, Location origin, boolean eyes) {
        return switch (target) {
            case Target.Viewer ignored -> viewer != null ? position(viewer, eyes) : null;
            case Target.OfPlayer ofPlayer -> {
                var player = plugin.getServer().getPlayer(ofPlayer.player());
                yield player != null ? position(player, eyes) : null;
            }
            case Target.NearestPlayer nearest -> viewer == null ? null
                : origin.getNearbyPlayers(nearest.radius()).stream()
                .filter(player -> player.getGameMode() != GameMode.SPECTATOR)
                .filter(player -> player.equals(viewer) || viewer.canSee(player))
                .min(Comparator.comparingDouble(player -> player.getLocation().distanceSquared(origin)))
                .map(player -> position(player, eyes)).orElse(null);
            // Fixed positions are returned as given, whatever the eyes flag says.
            case Target.Position position -> position.location();
        };
    }

    private static Location position(Player player, boolean eyes) {
        return eyes ? player.getEyeLocation() : player.getLocation();
    }
}
