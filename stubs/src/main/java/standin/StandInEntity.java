// Stand-in server runtime: the state and behaviour behind every entity proxy (physics, damage, properties).
package standin;

import com.destroystokyo.paper.entity.Pathfinder;
import com.google.common.base.Preconditions;
import java.lang.reflect.Array;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import net.kyori.adventure.text.Component;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeInstance;
import org.bukkit.damage.DamageSource;
import org.bukkit.damage.DamageType;
import org.bukkit.entity.Ageable;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Damageable;
import org.bukkit.entity.Display;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Mannequin;
import org.bukkit.entity.Player;
import org.bukkit.entity.Pose;
import org.bukkit.entity.Spider;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.block.data.BlockData;
import org.bukkit.inventory.ItemStack;
import org.bukkit.util.BoundingBox;
import org.bukkit.util.Vector;
import org.jspecify.annotations.Nullable;

/**
 * Plain getters and setters read and write a state map by property name ({@code setX} pairs with
 * {@code getX}, {@code isX}, {@code hasX} and {@code x()}); the members with behaviour are handled by name.
 */
public class StandInEntity implements InvocationHandler {
    static final Object UNHANDLED = new Object();
    private static final double EPSILON = 1e-7;

    final StandInServer server;
    final StandInWorld world;
    final Class<? extends Entity> type;
    final EntityType entityType;
    final UUID id;
    final Entity proxy;
    final Map<String, @Nullable Object> state = new HashMap<>();
    final Map<Attribute, AttributeInstance> attributes = new EnumMap<>(Attribute.class);
    final StandInEquipment equipment = new StandInEquipment();
    Location location;
    Vector velocity = new Vector();
    boolean onGround;
    boolean valid = true;
    boolean dead;
    float fallDistance;

    StandInEntity(StandInServer server, StandInWorld world, Class<? extends Entity> type, Location location, UUID id) {
        this.server = server;
        this.world = world;
        this.type = type;
        this.entityType = Arrays.stream(EntityType.values()).filter(entityType -> entityType.getEntityClass() == type)
                .findFirst().orElseThrow(() -> new IllegalArgumentException("No entity type is " + type.getName()));
        this.id = id;
        this.location = new Location(world, location.getX(), location.getY(), location.getZ(), location.getYaw(), location.getPitch());
        this.proxy = (Entity) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, this);
        EntityDefaults.init(this, attributes, state);
        onGround = supported();
    }

    /** A new entity of the type, not yet added to the world. */
    public static <T extends Entity> T create(StandInServer server, StandInWorld world, Class<T> type, Location location) {
        return type.cast(new StandInEntity(server, world, type, location, UUID.randomUUID()).proxy);
    }

    public static StandInEntity of(Entity entity) {
        return (StandInEntity) Proxy.getInvocationHandler(entity);
    }

    /** Host access to a plain property, e.g. {@code set("GameMode", GameMode.CREATIVE)}. */
    public void set(String property, @Nullable Object value) {
        state.put(property, value);
    }

    boolean is(Class<?> kind) {
        return kind.isAssignableFrom(type);
    }

    @SuppressWarnings("unchecked")
    <T> T get(String property) {
        return (T) state.get(property);
    }

    @Override
    public @Nullable Object invoke(Object proxy, Method method, @Nullable Object[] arguments) throws Throwable {
        var args = arguments != null ? arguments : new Object[0];
        var name = method.getName();
        if (method.getDeclaringClass() == Object.class) return switch (name) {
            case "equals" -> proxy == args[0];
            case "hashCode" -> id.hashCode();
            default -> describe();
        };
        var result = handle(name, args);
        if (result != UNHANDLED) return result;
        if (method.isDefault()) return InvocationHandler.invokeDefault(proxy, method, arguments);
        return property(method, name, args);
    }

    String describe() {
        return entityType.getKey().value() + "{" + id + "}";
    }

    /** The members with behaviour; {@link #UNHANDLED} for the rest. What a void method returns is dropped. */
    @Nullable Object handle(String name, Object[] args) {
        return switch (name) {
            case "getUniqueId" -> id;
            case "getType" -> entityType;
            case "getWorld" -> world;
            case "getLocation" -> location.clone();
            case "getYaw" -> location.getYaw();
            case "setRotation" -> {
                if (args.length != 2) yield UNHANDLED;
                location.setRotation((float) args[0], (float) args[1]);
                yield null;
            }
            case "teleport" -> teleport((Location) args[0]);
            case "teleportAsync" -> CompletableFuture.completedFuture(teleport((Location) args[0]));
            case "remove" -> remove();
            case "isValid" -> valid && !dead;
            case "isDead" -> dead || !valid;
            case "getScheduler" -> server.scheduler().entity(proxy);
            case "getVelocity" -> velocity.clone();
            case "setVelocity" -> velocity = ((Vector) args[0]).clone();
            case "isOnGround" -> onGround;
            // Only the block at the feet counts, and only water or a bubble column, so a
            // waterlogged block or water around the upper body is not water here, unlike the game.
            case "isInWater" -> isWater(location.getBlock().getType());
            case "getWidth" -> size()[0];
            case "getHeight" -> size()[1];
            case "getEyeHeight" -> size()[2];
            case "getBoundingBox" -> box(location);
            case "getEyeLocation" -> location.clone().add(0, size()[2], 0);
            case "getFallDistance" -> fallDistance;
            case "hasLineOfSight" -> sees((Entity) args[0]);
            case "getEquipment" -> equipment;
            // Always false in this stub, whereas Paper reports the entity's active effects.
            case "hasPotionEffect" -> false;
            case "getAttribute" -> attributes.get((Attribute) args[0]);
            case "registerAttribute" -> attributes.computeIfAbsent((Attribute) args[0], AttributeInstance::new);
            case "damage" -> damage((double) args[0], args.length > 1 ? (DamageSource) args[1] : DamageSource.builder(DamageType.GENERIC).build());
            case "attack" -> target((Entity) args[0]);
            case "knockback" -> knockback((double) args[0], (double) args[1], (double) args[2]);
            // Does nothing here, while Paper shows the swing to the players who see the entity.
            case "swingMainHand" -> null;
            case "getPathfinder" -> (Pathfinder) () -> true;
            case "startDancing", "stopDancing" -> state.put("Dancing", name.equals("startDancing"));
            case "lockFreezeTicks" -> state.put("FreezeTickingLocked", args[0]);
            case "setInvulnerable" -> state.put("MarkedInvulnerable", args[0]);
            case "text" -> args.length == 1 ? state.put("Text", args[0]) : UNHANDLED;
            default -> UNHANDLED;
        };
    }

    /** A plain setter stores its first argument; a getter reads the first of its names that was set. */
    private @Nullable Object property(Method method, String name, Object[] args) {
        var returns = method.getReturnType();
        if (name.startsWith("set") && args.length > 0 && returns == void.class) {
            state.put(name.substring(3), args[0]);
            return null;
        }
        // Any other method that takes arguments or returns nothing throws IllegalStateException
        // here, even where Paper's entity has working behaviour.
        Preconditions.checkState(args.length == 0 && returns != void.class, "The stand-in entity does not support %s", method);
        var keys = name.startsWith("get") ? List.of(name.substring(3))
                : name.startsWith("is") ? List.of(name.substring(2))
                : name.startsWith("has") ? List.of(name.substring(3), "H" + name.substring(1))
                : List.of(Character.toUpperCase(name.charAt(0)) + name.substring(1));
        for (var key : keys) if (state.containsKey(key)) return state.get(key);
        // An unset property gives 0 or false, the first enum constant, an empty component, an
        // empty stack or air here, not the value a Paper entity would report.
        if (returns.isPrimitive()) return Array.get(Array.newInstance(returns, 1), 0);
        if (method.getAnnotatedReturnType().isAnnotationPresent(Nullable.class)) return null;
        if (returns.isEnum()) return returns.getEnumConstants()[0];
        if (returns == Component.class) return Component.empty();
        if (returns == ItemStack.class) return ItemStack.empty();
        if (returns == BlockData.class) return Material.AIR.createBlockData();
        return null;
    }

    /** Width, height and eye height, by type, pose and the properties that size the entity. */
    double[] size() {
        var defaults = EntityDefaults.of(entityType);
        var width = defaults.width();
        var height = defaults.height();
        var eye = Double.isNaN(defaults.eye()) ? height * .85 : defaults.eye();
        var scale = is(ArmorStand.class) && Boolean.TRUE.equals(get("Marker")) ? 0
                : is(ArmorStand.class) && Boolean.TRUE.equals(get("Small")) || is(Ageable.class) && get("Age") instanceof Integer age && age < 0 ? .5 : 1;
        width *= scale;
        height *= scale;
        eye *= scale;
        switch (this.<Pose>get("Pose")) {
            case SWIMMING, FALL_FLYING, SPIN_ATTACK -> {
                height = width;
                eye = height * 2 / 3;
            }
            case SLEEPING -> width = height = eye = .2;
            case SNEAKING -> {
                if (is(Player.class) || is(Mannequin.class)) {
                    height -= .3;
                    eye -= .35;
                }
            }
            case null, default -> {
            }
        }
        return new double[]{width, height, eye};
    }

    private BoundingBox box(Location at) {
        var size = size();
        return new BoundingBox(at.getX() - size[0] / 2, at.getY(), at.getZ() - size[0] / 2,
                at.getX() + size[0] / 2, at.getY() + size[1], at.getZ() + size[0] / 2);
    }

    private boolean teleport(Location to) {
        if (!valid || dead) return false;
        // The target location's world is dropped, so the entity stays in its own world here, where
        // Paper moves it to the target's world.
        location = new Location(world, to.getX(), to.getY(), to.getZ(), to.getYaw(), to.getPitch());
        fallDistance = 0;
        onGround = supported();
        return true;
    }

    boolean remove() {
        var was = valid;
        valid = false;
        if (was) world.remove(proxy);
        return was;
    }

    /** One server tick: timers, then movement by velocity with collision, then gravity and drag. */
    public void tick() {
        if (!valid || dead) return;
        if (get("NoDamageTicks") instanceof Integer ticks && ticks > 0) state.put("NoDamageTicks", ticks - 1);
        if (get("FireTicks") instanceof Integer ticks && ticks > 0) state.put("FireTicks", ticks - 1);
        if (is(Display.class)) return;
        var noPhysics = Boolean.TRUE.equals(get("NoPhysics"));
        var wasOnGround = onGround;
        var dx = small(velocity.getX());
        var dy = small(velocity.getY());
        var dz = small(velocity.getZ());
        var box = bounds(location);
        double[] moved = {dx, dy, dz};
        if (!noPhysics) {
            var step = attributes.get(Attribute.STEP_HEIGHT) instanceof AttributeInstance attribute ? attribute.getValue() : 0;
            var boxes = blocks(box, dx, dy, dz, step);
            moved = collide(box, boxes, dx, dy, dz);
            // Against a wall on the ground, the same move raised by the step height and set down again.
            if (step > 0 && (moved[0] != dx || moved[2] != dz) && (wasOnGround || dy < 0 && moved[1] != dy)) {
                var up = clip(1, box, boxes, step);
                var stepped = collide(shift(box, 0, up, 0), boxes, dx, 0, dz);
                var down = clip(1, shift(box, stepped[0], up, stepped[2]), boxes, Math.min(dy, 0) - up);
                if (stepped[0] * stepped[0] + stepped[2] * stepped[2] > moved[0] * moved[0] + moved[2] * moved[2])
                    moved = new double[]{stepped[0], up + down, stepped[2]};
            }
        }
        location.add(moved[0], moved[1], moved[2]);
        velocity = new Vector(moved[0] != dx ? 0 : dx, moved[1] != dy ? 0 : dy, moved[2] != dz ? 0 : dz);
        onGround = !noPhysics && dy <= 0 && supported();
        var block = location.getBlock().getType();
        var water = isWater(block);
        var collided = moved[0] != dx || moved[2] != dz;
        // Spiders hold on to any wall they run into.
        var climbing = is(Spider.class) && collided || switch (block) {
            case LADDER, VINE, SCAFFOLDING, WEEPING_VINES, WEEPING_VINES_PLANT, TWISTING_VINES, TWISTING_VINES_PLANT,
                 CAVE_VINES, CAVE_VINES_PLANT -> true;
            default -> false;
        };
        // Landing resets the fall distance and deals no fall damage here, which the game would
        // deal after a long enough fall.
        fallDistance = onGround || water || climbing ? 0 : fallDistance - (float) Math.min(moved[1], 0);
        var gravity = Boolean.TRUE.equals(get("Gravity")) && !noPhysics;
        // Pressing against a wall while climbing lifts the body: 0.2, or 0.1176 after gravity and drag.
        var vy = climbing && collided ? .2 : velocity.getY();
        vy = water ? vy * .8 - (gravity ? .02 : 0) : (vy - (gravity ? .08 : 0)) * .98;
        if (climbing && gravity) vy = Math.max(vy, -.15);
        // Drag on the ground is always that of an ordinary block, 0.6 × 0.91 = 0.546, so ice,
        // slime and other slippery blocks slide no further here.
        var drag = water ? .8 : wasOnGround ? .546 : .91;
        velocity = new Vector(velocity.getX() * drag, vy, velocity.getZ() * drag);
    }

    /** Whether a block box is right below the feet. */
    private boolean supported() {
        var box = bounds(location);
        return clip(1, box, blocks(box, 0, -.01, 0, 0), -.01) > -.01;
    }

    private static double small(double speed) {
        return Math.abs(speed) < .003 ? 0 : speed;
    }

    private static boolean isWater(Material type) {
        return type == Material.WATER || type == Material.BUBBLE_COLUMN;
    }

    /** minX, minY, minZ, maxX, maxY, maxZ. */
    private double[] bounds(Location at) {
        var box = box(at);
        return new double[]{box.getMinX(), box.getMinY(), box.getMinZ(), box.getMaxX(), box.getMaxY(), box.getMaxZ()};
    }

    private static double[] shift(double[] box, double dx, double dy, double dz) {
        return new double[]{box[0] + dx, box[1] + dy, box[2] + dz, box[3] + dx, box[4] + dy, box[5] + dz};
    }

    /** The collision boxes of the blocks the move may touch; one more layer below for boxes taller than a block. */
    private List<double[]> blocks(double[] box, double dx, double dy, double dz, double step) {
        var boxes = new ArrayList<double[]>();
        for (var x = (int) Math.floor(box[0] + Math.min(dx, 0)) - 1; x <= Math.floor(box[3] + Math.max(dx, 0)); x++)
            for (var y = (int) Math.floor(box[1] + Math.min(dy, 0)) - 1; y <= Math.floor(box[4] + Math.max(dy, 0) + step); y++)
                for (var z = (int) Math.floor(box[2] + Math.min(dz, 0)) - 1; z <= Math.floor(box[5] + Math.max(dz, 0)); z++) {
                    var block = world.getBlockAt(x, y, z);
                    // Each solid block stands for its one bounding box, so stairs and other shapes
                    // made of several boxes collide as their whole outer box here.
                    if (block.isPassable()) continue;
                    var b = block.getBoundingBox();
                    boxes.add(new double[]{b.getMinX(), b.getMinY(), b.getMinZ(), b.getMaxX(), b.getMaxY(), b.getMaxZ()});
                }
        return boxes;
    }

    /** The move, axis by axis (y, x, z), cut short where a box is in the way. */
    private static double[] collide(double[] box, List<double[]> boxes, double dx, double dy, double dz) {
        dy = clip(1, box, boxes, dy);
        box = shift(box, 0, dy, 0);
        dx = clip(0, box, boxes, dx);
        box = shift(box, dx, 0, 0);
        return new double[]{dx, dy, clip(2, box, boxes, dz)};
    }

    private static double clip(int axis, double[] box, List<double[]> boxes, double distance) {
        for (var b : boxes) {
            var overlaps = true;
            for (var other = 0; other < 3; other++) {
                if (other != axis && (b[other] >= box[other + 3] - EPSILON || b[other + 3] <= box[other] + EPSILON)) overlaps = false;
            }
            if (!overlaps) continue;
            if (distance > 0 && b[axis] >= box[axis + 3] - EPSILON) distance = Math.min(distance, b[axis] - box[axis + 3]);
            else if (distance < 0 && b[axis + 3] <= box[axis] + EPSILON) distance = Math.max(distance, b[axis + 3] - box[axis]);
        }
        return distance;
    }

    /** From eye to eye in steps of 0.1, blocked by any block box on the way. */
    private boolean sees(Entity other) {
        if (other.getWorld() != world) return false;
        var from = location.toVector().add(new Vector(0, size()[2], 0));
        var to = other.getLocation().toVector().add(new Vector(0, of(other).size()[2], 0));
        var steps = (int) Math.ceil(Math.sqrt(from.distanceSquared(to)) / .1);
        for (var i = 0; i <= steps; i++) {
            var point = from.clone().add(to.clone().subtract(from).multiply(steps == 0 ? 0 : (double) i / steps));
            var block = world.getBlockAt((int) Math.floor(point.getX()), (int) Math.floor(point.getY()), (int) Math.floor(point.getZ()));
            if (!block.isPassable() && block.getBoundingBox().contains(point.getX(), point.getY(), point.getZ())) return false;
        }
        return true;
    }

    /** Whether damage is refused before any event, beyond death, invulnerability and the no-damage window. */
    boolean immune() {
        return false;
    }

    boolean damage(double amount, DamageSource source) {
        int ticks = get("NoDamageTicks") instanceof Integer value ? value : 0;
        // A stronger hit inside the no-damage window is refused outright here, where the game
        // deals the amount by which it exceeds the last hit.
        if (!is(LivingEntity.class) || dead || !valid || Boolean.TRUE.equals(get("MarkedInvulnerable"))
                || ticks > this.<Integer>get("MaximumNoDamageTicks") / 2 || immune()) return false;
        var damager = source.getDirectEntity() != null ? source.getDirectEntity() : source.getCausingEntity();
        // Only these types get a cause of their own; others, such as minecraft:arrow, become
        // ENTITY_ATTACK or CUSTOM here, while Paper reports PROJECTILE for an arrow.
        var cause = switch (source.getDamageType().key().asString()) {
            case "minecraft:fall" -> DamageCause.FALL;
            case "minecraft:lava" -> DamageCause.LAVA;
            case "minecraft:in_fire" -> DamageCause.FIRE;
            case "minecraft:drown" -> DamageCause.DROWNING;
            case "minecraft:generic_kill" -> DamageCause.KILL;
            case "minecraft:explosion" -> damager != null ? DamageCause.ENTITY_EXPLOSION : DamageCause.BLOCK_EXPLOSION;
            case "minecraft:mob_attack", "minecraft:player_attack" -> DamageCause.ENTITY_ATTACK;
            case "minecraft:generic" -> DamageCause.CUSTOM;
            default -> source.getCausingEntity() != null ? DamageCause.ENTITY_ATTACK : DamageCause.CUSTOM;
        };
        var event = source.getCausingEntity() != null
                ? new EntityDamageByEntityEvent(damager, proxy, cause, source, amount)
                : new EntityDamageEvent(proxy, cause, source, amount);
        if (!event.callEvent()) return false;
        state.put("LastDamageCause", event);
        // The event's damage is applied as it is: armor, enchantments and effects reduce nothing
        // here, as they would in the game.
        var damage = event.getDamage();
        var absorption = get("AbsorptionAmount") instanceof Double value ? value : 0;
        state.put("AbsorptionAmount", Math.max(0, absorption - damage));
        var health = Math.max(0, this.<Double>get("Health") - Math.max(0, damage - absorption));
        state.put("Health", health);
        state.put("NoDamageTicks", get("MaximumNoDamageTicks"));
        // A hit pushes the entity away from whatever struck it.
        if (damager != null) {
            var from = damager.getLocation();
            knockback(.4, from.getX() - location.getX(), from.getZ() - location.getZ());
        }
        if (health == 0) die();
        return true;
    }

    private void die() {
        dead = true;
        new EntityDeathEvent((LivingEntity) proxy).callEvent();
        // A dead entity other than a player is removed at once and drops nothing here; in the game
        // it lingers for its death animation and drops its loot.
        if (!is(Player.class)) remove();
    }

    /** An attack of this entity with its attack damage. */
    private boolean target(Entity target) {
        var attribute = attributes.get(Attribute.ATTACK_DAMAGE);
        var type = is(Player.class) ? DamageType.PLAYER_ATTACK : DamageType.MOB_ATTACK;
        return target instanceof Damageable && of(target).damage(attribute != null ? attribute.getValue() : 1,
                DamageSource.builder(type).withCausingEntity(proxy).withDirectEntity(proxy).build());
    }

    /** Away along (-x, -z): half the old horizontal speed plus the strength; upwards too when on the ground. */
    private Vector knockback(double strength, double x, double z) {
        // Knockback resistance does not weaken the push here, as it does in the game.
        var length = Math.hypot(x, z);
        if (strength <= 0 || length < 1e-5) return velocity;
        return velocity = new Vector(velocity.getX() / 2 - x / length * strength,
                onGround ? Math.min(.4, velocity.getY() / 2 + strength) : velocity.getY(),
                velocity.getZ() / 2 - z / length * strength);
    }
}
