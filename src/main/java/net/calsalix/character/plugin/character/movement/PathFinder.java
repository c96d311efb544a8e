/*
 * Searches a Bukkit world for a walking, climbing, swimming or flying route with A*, where every
 * node is a footprint's north-west corner block plus its feet block y, packed into one long.
 * find() pops nodes by estimate and asks neighbors() or flyingNeighbors() for reachable moves.
 * Those in turn rely on standingHeight(), isClear() and the wall and ladder checks, and every move
 * is scored by its length plus a per-node malus from pathMalus(). The malus cache is the only
 * state shared between calls; open, closed, cost and parent maps are built anew for each search.
 * Every block read goes through isAccessible(), so columns in unloaded or foreign-region chunks
 * never count as clear.
 */
package net.calsalix.character.plugin.character.movement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.PriorityQueue;
import java.util.Set;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.data.Openable;
import org.bukkit.block.data.type.Door;
import org.bukkit.block.data.type.Gate;
import org.jspecify.annotations.NullMarked;
import org.jspecify.annotations.Nullable;

/// A lightweight, Minecraft aware A* pathfinder.
///
/// Nodes are integers encoded as `x:26 | z:26 | y:12` bits, so they can be compared without
/// allocating [org.bukkit.Location] instances. The search expands eight horizontal directions, both
/// vertically (one block of climbing, up to `maxFall` blocks of falling) and excluding the
/// **corner cutting** on diagonal moves. Block types are scored with [PathType] malus values and
/// entity dimensions are respected by checking the whole width of the bounding box.
@NullMarked
public final class PathFinder {
    /// The default maximum distance a node may drop in one step.
    public static final int MAX_FALL = 3;
    /// The maximum distance a node may drop into water.
    public static final int MAX_WATER_FALL = 32;
    /// The maximum height a node may rise in one step.
    public static final double MAX_STEP_UP = 1.0;
    /// The number of nodes searched per block of follow range. The maximum number of nodes is
    /// `followRange * NODES_PER_BLOCK`.
    public static final int NODES_PER_BLOCK = 16;

    /**
     * Node budget used when followRange is zero or negative; otherwise the budget is followRange *
     * NODES_PER_BLOCK, so a follow range of 32 allows 512 closed nodes.
     */
    private static final int DEFAULT_MAX_NODES = 256;
    /**
     * Water height used to place a SURFACE swimmer: with eyeHeight 0.4 the feet sit 0.9 - 0.4 +
     * 0.1 = 0.6 above the node's block y, and an eye height of 1.62 clamps the offset to 0.
     */
    private static final double WATER_SURFACE = 0.9;
    /**
     * isBlocked treats any negative malus as blocked, while the per-node checks compare with this
     * exact value; both agree because pathMalus starts at 0 and returns either a maximum of
     * non-negative values or this value itself.
     */
    private static final float BLOCKED = -1.0f;
    /**
     * Extra cost for a move spanning two blocks horizontally, so a flat jump over a one-block gap
     * costs its distance 2 plus 1, i.e. 3, against 2 for two flat steps.
     */
    private static final double JUMP_COST = 1.0;
    /**
     * The first four entries are the cardinal moves, which addJumps relies on by reading only
     * indices 0 to 3; the last four are diagonals.
     */
    private static final int[][] DIRECTIONS = {
            {1, 0}, {-1, 0}, {0, 1}, {0, -1},
            {1, 1}, {1, -1}, {-1, 1}, {-1, -1}
    };

    /// How an entity propels itself through water when pathing over it.
    public enum Swimming {
        /// Moves freely below the surface.
        DIVE,
        /// Keeps its eyes above the waterline.
        SURFACE,
        /// Sinks and walks on the seabed.
        SINK
    }

    /// The cost modifier of standing within proximity of a specific block.
    ///
    /// A malus of [#BLOCKED] makes the block impassable, while `0` treats it as if it wasn't
    /// there, which is how water is enabled for diving characters.
    public enum PathType {
        /**
         * Applies to fire, campfires or a magma floor at the footprint itself, while
         * FIRE_IN_NEIGHBOR applies to lava, magma or fire in the surrounding ring.
         */
        FIRE(16),
        FIRE_IN_NEIGHBOR(2),
        DAMAGING(8),
        DAMAGING_IN_NEIGHBOR(2),
        /**
         * canOccupy, standingHeight and columnMalus all consult malus(LAVA), so an override of 0
         * lets the footprint enter lava and treats a lava floor as standable at the node's own y.
         */
        LAVA(BLOCKED),
        WATER(8),
        /**
         * Costs nothing by default and is only gathered for water at the feet row around the
         * footprint, so only an override makes shorelines costlier.
         */
        WATER_BORDER(0),
        POWDER_SNOW(BLOCKED),
        /**
         * Being inside powder snow is blocked, while standing on top of it costs nothing by
         * default.
         */
        ON_TOP_OF_POWDER_SNOW(0),
        STICKY_HONEY(8);

        private final float malus;

        PathType(final float malus) {
            this.malus = malus;
        }
    }

    /// The computed path.
    ///
    /// @param start the location of the node the search started from
    /// @param nodes the node locations after the start, up to the end
    /// @param reaches whether the final node is within the requested accuracy of the target
    public record Path(@Nullable Location start, List<Location> nodes, boolean reaches) {
        public static final Path EMPTY = new Path(null, List.of(), false);
    }

    /**
     * Memoised pathMalus results keyed by encoded node; the map lives as long as this instance, so
     * later calls to find and ground reuse values computed in earlier searches.
     */
    private final Map<Long, Float> malus = new HashMap<>();
    private final Map<PathType, Float> overrides;
    private final Server server;
    private final World world;

    private final int height;
    private final int width;
    private final double eyeHeight;
    private final boolean openDoors;
    private final Swimming swimming;
    private final int maxNodes;
    private final boolean climbs;
    private final boolean flies;
    private final boolean jumps;
    private final int maxFall;

    public PathFinder(
            final Server server,
            final World world,
            final double entityHeight,
            final double entityWidth,
            final double eyeHeight,
            final boolean openDoors,
            final Swimming swimming,
            final double followRange,
            final boolean climbs,
            final boolean flies,
            final boolean jumps,
            final Map<PathType, Float> overrides
    ) {
        // Delegates with MAX_FALL as the limit for drops that don't land in water.
        this(server, world, entityHeight, entityWidth, eyeHeight, openDoors, swimming, followRange, climbs, flies, jumps, overrides, MAX_FALL);
    }

    public PathFinder(
            final Server server,
            final World world,
            final double entityHeight,
            final double entityWidth,
            final double eyeHeight,
            final boolean openDoors,
            final Swimming swimming,
            final double followRange,
            final boolean climbs,
            final boolean flies,
            final boolean jumps,
            final Map<PathType, Float> overrides,
            final int maxFall
    ) {
        this.server = server;
        this.world = world;
        // Body height in whole blocks, rounded up and at least 1: an entity 1.8 tall occupies 2
        // blocks, which every column check scans from the feet block upward.
        this.height = Math.max(1, (int) Math.ceil(entityHeight));
        // Footprint side in blocks, at least 1: widths 0.6 and 0.99 give 1, while 1.0 and 1.4 give
        // 2, so the footprint is a width by width square extending toward positive x and z from
        // the node's corner.
        this.width = Math.max(1, (int) (entityWidth + 1));
        this.eyeHeight = eyeHeight;
        this.openDoors = openDoors;
        this.swimming = swimming;
        // Cap on expanded nodes, checked against the closed set in find; a follow range of 10
        // gives 160.
        this.maxNodes = followRange > 0 ? (int) (followRange * NODES_PER_BLOCK) : DEFAULT_MAX_NODES;
        this.climbs = climbs;
        this.flies = flies;
        this.jumps = jumps;
        this.overrides = overrides;
        this.maxFall = maxFall;
    }

    /**
     * Resolves in order: a caller override always wins, then diving characters get 0 for WATER,
     * then the enum default. An override of WATER to 8 therefore makes even a DIVE swimmer avoid
     * water.
     */
    private float malus(final PathType type) {
        var override = overrides.get(type);
        if (override != null) return override;
        if (type == PathType.WATER && swimming == Swimming.DIVE) return 0;
        return type.malus;
    }

    private boolean isBlocked(final PathType type) {
        return malus(type) < 0;
    }

    /// Computes a path from one location to another.
    ///
    /// @param from the center of the entity's feet
    /// @param to the target location
    /// @return the nodes to follow, leading as close as possible if the target could not be reached
    public List<Location> find(final Location from, final Location to) {
        // Accuracy 0 means only the exact goal node counts; when it is not reached the nodes still
        // lead to the closest expanded node.
        return find(from, to, 0).nodes();
    }

    /// Computes a path from one location to another within the given accuracy.
    ///
    /// If the target can't be reached, the path leading as close as possible is returned once the
    /// search has been exhausted.
    ///
    /// @param from the center of the entity's feet
    /// @param to the target location
    /// @param accuracy the Manhattan distance within which the target counts as reached
    /// @return the computed path
    public Path find(final Location from, final Location to, final int accuracy) {
        // Both ends snap to footprint corners and block y, so for a 1-wide entity x 10.7 and x
        // 10.2 both map to column 10.
        var start = node(corner(from.getX()), from.getBlockY(), corner(from.getZ()));
        var goal = node(corner(to.getX()), to.getBlockY(), corner(to.getZ()));

        // open is ordered by estimate, parents records each node's best predecessor, costs the
        // best known cost from start, and closed the nodes already expanded.
        var open = new PriorityQueue<Node>();
        var parents = new HashMap<Long, Long>();
        var costs = new HashMap<Long, Double>();
        var closed = new HashSet<Long>();

        open.add(new Node(start, 0, distance(start, goal)));
        costs.put(start, 0d);

        var closest = start;
        var closestDistance = distance(start, goal);

        // Ends when every reachable node has been expanded or maxNodes nodes are closed, which
        // bounds the work when the goal is unreachable in open terrain.
        while (!open.isEmpty() && closed.size() < maxNodes) {
            var current = open.poll();
            // Improved costs are re-queued rather than updated, so a node may sit in open several
            // times; its copies share one heuristic, so the cheapest pops first and later copies
            // are dropped here.
            if (!closed.add(current.key())) continue;

            // The goal test runs on expansion, not insertion, so the node's cost is final. With
            // accuracy 2, a node one block east and one below the goal already counts, since 1 + 1
            // = 2.
            if (manhattan(current.key(), goal) <= accuracy) {
                return new Path(location(start), path(parents, current.key()), true);
            }

            // Closest is judged by straight-line distance among expanded nodes only, beginning
            // with the start itself.
            var distance = distance(current.key(), goal);
            if (distance < closestDistance) {
                closest = current.key();
                closestDistance = distance;
            }

            for (var neighbor : neighbors(current.key())) {
                if (closed.contains(neighbor)) continue;
                // Only addJumps yields an offset of 2 on x or z; every other neighbor differs by
                // at most 1.
                var jump = Math.abs(x(current.key()) - x(neighbor)) > 1 || Math.abs(z(current.key()) - z(neighbor)) > 1;
                // Move length plus the neighbor's malus plus the jump charge: a flat diagonal
                // costs about 1.414, and a straight step into a node holding a berry bush costs 1
                // + 8 = 9. The current node always has a cost, since one is stored before any node
                // is queued.
                var cost = costs.get(current.key()) + distance(current.key(), neighbor) + malus(neighbor) + (jump ? JUMP_COST : 0);
                var known = costs.get(neighbor);
                // Equal costs keep the first parent, which also skips a node that neighbors listed
                // twice.
                if (known != null && known <= cost) continue;
                costs.put(neighbor, cost);
                parents.put(neighbor, current.key());
                open.add(new Node(neighbor, cost, cost + distance(neighbor, goal)));
            }
        }
        // If no expanded node came closer than the start, closest is the start and the node list
        // is empty.
        return new Path(location(start), path(parents, closest), false);
    }

    /**
     * Uses the footprint center and the plain block y, not the exact standing height that path()
     * computes for the other nodes.
     */
    private Location location(final long node) {
        return new Location(world, center(x(node)), y(node), center(z(node)));
    }

    /// The exact feet height of an entity standing on the given node, null if it can't stand
    /// there. On land this is the highest bounding box top of the blocks below the footprint.
    ///
    /// @param x the north-west corner block x
    /// @param y the feet block y
    /// @param z the north-west corner block z
    /// @return the feet height, null if the node isn't standable
    public @Nullable Double standingHeight(final int x, final int y, final int z) {
        // Nodes at or below the minimum height are never standable, which keeps the y - 1 floor
        // lookups inside the world.
        if (!isClear(x, y, z) || y <= world.getMinHeight()) return null; // does not fit in this column
        if (flies) return (double) y;

        // Only the corner column is tested for water; a SINK swimmer falls through to the floor
        // search like a walker.
        if (isWater(world.getBlockAt(x, y, z))) {
            if (swimming == Swimming.DIVE) return (double) y;
            // A SURFACE swimmer may hold only the topmost water node, so with water above it the
            // node is rejected.
            if (swimming == Swimming.SURFACE) return isWater(world.getBlockAt(x, y + 1, z)) ? null
                    : y + Math.max(0, WATER_SURFACE - eyeHeight + 0.1);
        }

        // Keeps the highest top among the blocks under all footprint columns; passable, liquid and
        // climbable blocks give no floor, so null means nothing under the footprint can carry the
        // entity. A bottom slab under the feet gives y - 0.5.
        Double ground = null;
        for (int dx = 0; dx < width; dx++) {
            for (int dz = 0; dz < width; dz++) {
                var below = world.getBlockAt(x + dx, y - 1, z + dz);
                double top;
                // Only when LAVA's malus resolves to exactly 0 does lava below act as a floor
                // level with the node's y.
                if (below.getType() == Material.LAVA && malus(PathType.LAVA) == 0) {
                    top = y; // lava without malus can be walked on
                } else {
                    if (below.isPassable() || below.isLiquid() || isClimbable(below)) continue;
                    top = below.getBoundingBox().getMaxY();
                }
                if (ground == null || top > ground) ground = top;
            }
        }
        return ground;
    }

    /// Snaps a point onto the nearest node within the vertical search range.
    ///
    /// @param x the block x
    /// @param y the block y
    /// @param z the block z
    /// @param range the vertical search range in blocks
    /// @return the snapped location on the node grid, null if no passable node was found
    public @Nullable Location ground(final int x, final int y, final int z, final int range) {
        // Tries offsets 0, +1, -1, +2, -2 and so on, so a standable node one block up wins over
        // one a block down.
        for (int offset = 0; offset <= range; offset++) {
            for (var dy : offset == 0 ? new int[]{0} : new int[]{offset, -offset}) {
                var standing = standingHeight(x, y + dy, z);
                // Besides being standable, the node's malus must not be blocked; this also fills
                // the malus cache for it.
                if (standing == null || malus(node(x, y + dy, z)) == BLOCKED) continue;
                return new Location(world, center(x), standing, center(z));
            }
        }
        return null;
    }

    /// The north-west corner block of a footprint centered on the given coordinate along an axis.
    private int corner(final double center) {
        // Rounds so the footprint is centred on the coordinate: width 1 at 10.5 gives 10, and
        // width 2 at 10.0 gives floor(9.5) = 9, covering blocks 9 and 10.
        return (int) Math.floor(center - width / 2.0 + 0.5);
    }

    /// The horizontal center of a footprint with the given corner along an axis.
    private double center(final int corner) {
        // Inverse of corner(): width 1 at corner 10 gives 10.5, and width 2 at corner 9 gives
        // 10.0.
        return corner + width / 2.0;
    }

    public static boolean isWater(final Block block) {
        var type = block.getType();
        return type == Material.WATER || type == Material.BUBBLE_COLUMN;
    }

    public static boolean isOpenable(final Block block) {
        var data = block.getBlockData();
        if (data instanceof Gate) return true;
        // Gates and every door except iron doors count; trapdoors are neither Door nor Gate.
        return data instanceof Door && block.getType() != Material.IRON_DOOR;
    }

    public static boolean isOpen(final Block block) {
        // An open trapdoor is Openable but fails the Door or Gate test, so only open doors and
        // gates count.
        return block.getBlockData() instanceof Openable openable
                && openable.isOpen()
                && (openable instanceof Door || openable instanceof Gate);
    }

    public static boolean isClimbable(final Block block) {
        return switch (block.getType()) {
            case LADDER, VINE, SCAFFOLDING, WEEPING_VINES, WEEPING_VINES_PLANT, TWISTING_VINES,
                 TWISTING_VINES_PLANT, CAVE_VINES, CAVE_VINES_PLANT -> true;
            default -> false;
        };
    }

    private boolean canOccupy(final Block block) {
        // Lava is enterable only while its malus is not negative; any other liquid only when
        // isWater accepts it.
        if (block.getType() == Material.LAVA) return !isBlocked(PathType.LAVA);
        if (block.isLiquid()) return isWater(block);
        if (isClimbable(block)) return true;
        // A solid block that is not an open door or gate is enterable only with openDoors set and
        // an openable block; passable blocks fall through to true.
        if (!block.isPassable() && !isOpen(block)) return openDoors && isOpenable(block);
        return true;
    }

    private List<Long> neighbors(final long node) {
        if (flies) return flyingNeighbors(node);

        var x = x(node);
        var y = y(node);
        var z = z(node);
        // Where the entity cannot stand, such as on a ladder or wall, the block y serves as the
        // reference height for step limits.
        var current = standingHeight(x, y, z);
        var base = current != null ? current : (double) y;
        var neighbors = new ArrayList<Long>(10);

        // A climbable block at feet or head level allows moving straight up, and one under the
        // feet allows moving down.
        if (isOnLadder(x, y, z) || isOnLadder(x, y + 1, z)) {
            addIfPassable(neighbors, x, y + 1, z);
        }
        if (isOnLadder(x, y - 1, z)) {
            addIfPassable(neighbors, x, y - 1, z);
        }

        if (climbs) {
            // Rising along a wall needs wall contact at this level and the next, plus a clear
            // footprint at y + height, the row the head moves into.
            if (isOnWall(x, y, z) && isOnWall(x, y + 1, z) && isClear(x, y + height, z)) {
                addIfPassable(neighbors, x, y + 1, z);
            }
            if (isOnWall(x, y - 1, z)) {
                addIfPassable(neighbors, x, y - 1, z);
            }
        }

        // In water the entity may always try to rise one block, and sink one only while the block
        // below is also water.
        if (isWater(world.getBlockAt(x, y, z))) {
            addIfPassable(neighbors, x, y + 1, z);
            if (isWater(world.getBlockAt(x, y - 1, z))) {
                addIfPassable(neighbors, x, y - 1, z);
            }
        }

        for (var direction : DIRECTIONS) {
            var nx = x + direction[0];
            var nz = z + direction[1];

            // A diagonal such as (1, 1) needs both the footprint at x + 1 and the one at z + 1
            // clear at this y.
            if (direction[0] != 0 && direction[1] != 0) { // diagonal - check the gates
                if (!isClear(x + direction[0], y, z) || !isClear(x, y, z + direction[1])) continue;
            }

            // The neighbor one up must be standable, at most MAX_STEP_UP above the current feet
            // height, with the row above the current head clear. From feet at 64.0, a full block
            // in the neighbor column gives 65.0, a rise of exactly 1, which passes.
            var up = standingHeight(nx, y + 1, nz);
            if (up != null && up - base <= MAX_STEP_UP && isClear(x, y + height, z)) {
                addIfPassable(neighbors, nx, y + 1, nz);             // upward step
            }

            // SINK swimmers scan only maxFall deep; others scan at least 32 blocks, but drops
            // beyond maxFall are then kept only if they land in water.
            int maxDrop = swimming == Swimming.SINK ? maxFall : Math.max(MAX_WATER_FALL, maxFall);
            for (int dy = 0; dy <= maxDrop; dy++) {
                // Below the first level, the row the body passes through must be clear, so a drop
                // never passes through a floor.
                if (dy > 0 && !isClear(nx, y - dy + 1, nz)) break; // the falling body blocks the way
                var standing = standingHeight(nx, y - dy, nz);
                // A climber may step level into an unstandable spot beside a wall; this ends the
                // scan in this direction.
                if (standing == null && dy == 0 && isOnWall(nx, y, nz)) {
                    addIfPassable(neighbors, nx, y, nz); // level step onto a wall
                    break;
                }
                // A climbable block at any depth ends the fall there as a node to hold on to.
                if (standing == null && isOnLadder(nx, y - dy, nz)) {
                    addIfPassable(neighbors, nx, y - dy, nz); // horizontal step onto a ladder
                    break;
                }
                if (standing == null) continue;
                // With maxFall 3, a 5-block drop onto stone ends this direction, while a 5-block
                // drop into water is kept.
                if (dy > maxFall && !isWater(world.getBlockAt(nx, y - dy, nz))) break; // don't fall this far
                // Drops always pass; at the same level this rejects a floor more than one block
                // above the current feet. The first standable depth ends the scan either way.
                if (standing - base <= MAX_STEP_UP) addIfPassable(neighbors, nx, y - dy, nz); // step or drop
                break;
            }
        }

        // Jumps start only from a standable node, never while hanging on a ladder or wall.
        if (jumps && current != null) addJumps(neighbors, x, y, z);

        return neighbors;
    }

    /// Jumps across a gap when there is a landing 2 blocks out, at the same height or one lower,
    /// and the block between has either no floor or a harmful one like lava.
    private void addJumps(final List<Long> neighbors, final int x, final int y, final int z) {
        // Headroom here means the whole footprint shifted up one block is clear.
        if (!isClear(x, y + 1, z)) return; // needs headroom to jump

        for (int i = 0; i < 4; i++) {
            var direction = DIRECTIONS[i];
            var mx = x + direction[0];
            var mz = z + direction[1];

            if (!isClear(mx, y, mz) || !isClear(mx, y + 1, mz)) continue;

            // A gap means the middle footprint offers no footing at this level or one lower.
            var gap = standingHeight(mx, y, mz) == null
                      && standingHeight(mx, y - 1, mz) == null;
            var mid = malus(node(mx, y, mz));
            // Harmful covers a middle malus at or above DAMAGING's (8 by default, so FIRE's 16
            // qualifies), a blocked middle, or lava, magma, fire or a damaging plant directly
            // under it.
            var harmful = mid >= malus(PathType.DAMAGING)
                          || mid == BLOCKED
                          || isDangerousFloor(mx, y - 1, mz);
            if (!gap && !harmful) continue; // walking across is fine

            var lx = x + direction[0] * 2;
            var lz = z + direction[1] * 2;
            // The landing two blocks out is tried level first, then one lower, and needs clear
            // room one row above it.
            for (var ly : new int[]{y, y - 1}) {
                if (standingHeight(lx, ly, lz) == null || !isClear(lx, ly + 1, lz)) continue;
                addIfPassable(neighbors, lx, ly, lz);
                break;
            }
        }
    }

    private boolean isDangerousFloor(final int x, final int y, final int z) {
        var type = world.getBlockAt(x, y, z).getType();
        return type == Material.LAVA
               || type == Material.MAGMA_BLOCK
               || isFire(type)
               || isDamaging(type);
    }

    /**
     * Considers all 26 surrounding nodes; each axis a move changes needs its single-axis footprint
     * clear, so a move along all three axes needs three clear footprints.
     */
    private List<Long> flyingNeighbors(final long node) {
        var x = x(node);
        var y = y(node);
        var z = z(node);
        var neighbors = new ArrayList<Long>(26);
        for (int dx = -1; dx <= 1; dx++) {
            for (int dy = -1; dy <= 1; dy++) {
                for (int dz = -1; dz <= 1; dz++) {
                    if (dx == 0 && dy == 0 && dz == 0) continue;
                    // a diagonal needs all of its gates open
                    if (dx != 0 && !isClear(x + dx, y, z)) continue;
                    if (dy != 0 && !isClear(x, y + dy, z)) continue;
                    if (dz != 0 && !isClear(x, y, z + dz)) continue;
                    addIfPassable(neighbors, x + dx, y + dy, z + dz);
                }
            }
        }
        return neighbors;
    }

    /**
     * Accepts a node only with a height (standable, wall or ladder) and a malus other than
     * BLOCKED; duplicates are not filtered here.
     */
    private void addIfPassable(final List<Long> neighbors, final int x, final int y, final int z) {
        var node = node(x, y, z);
        if (nodeHeight(x, y, z) == null || malus(node) == BLOCKED) return;
        neighbors.add(node);
    }

    /**
     * The block y stands in for a wall or ladder node, where the entity hangs rather than stands.
     */
    private @Nullable Double nodeHeight(final int x, final int y, final int z) {
        var standing = standingHeight(x, y, z);
        if (standing != null) return standing;
        if (isOnWall(x, y, z) || isOnLadder(x, y, z)) return (double) y;
        return null;
    }

    private boolean isOnLadder(final int x, final int y, final int z) {
        return isClear(x, y, z) && isClimbable(world.getBlockAt(x, y, z));
    }

    private boolean isOnWall(final int x, final int y, final int z) {
        if (!climbs || !isClear(x, y, z)) return false;
        // the entity is considered to be next to a wall if any of its width faces one on the same plane
        for (int i = 0; i < width; i++) {
            // Probes the columns just outside each edge at the same y: a width-2 footprint at
            // corner (0, 0) checks x -1 and 2 for z 0 and 1, and z -1 and 2 for x 0 and 1.
            if (isWall(x - 1, y, z + i) || isWall(x + width, y, z + i)
                    || isWall(x + i, y, z - 1) || isWall(x + i, y, z + width)) return true;
        }
        return false;
    }

    /**
     * A column is a wall if any block within the body height from y up is neither passable nor
     * liquid; columns in inaccessible chunks never count.
     */
    private boolean isWall(final int x, final int y, final int z) {
        if (!isAccessible(x, z)) return false;
        for (int h = 0; h < height; h++) {
            var block = world.getBlockAt(x, y + h, z);
            if (!block.isPassable() && !block.isLiquid()) return true;
        }
        return false;
    }

    private float malus(final long node) {
        return malus.computeIfAbsent(node, key -> pathMalus(x(key), y(key), z(key)));
    }

    /// The highest malus of the blocks the entity's footprint occupies and of the blocks around
    /// it, or [#BLOCKED] if any of them is blocked.
    private float pathMalus(final int x, final int y, final int z) {
        // Any blocked column or neighbor type short-circuits to BLOCKED; otherwise the highest
        // malus wins.
        float malus = 0;
        for (int dx = 0; dx < width; dx++) {
            for (int dz = 0; dz < width; dz++) {
                var column = columnMalus(x + dx, y, z + dz);
                if (column == BLOCKED) return BLOCKED;
                malus = Math.max(malus, column);
            }
        }
        // A berry bush in a body column gives 8 and adjacent fire gives FIRE_IN_NEIGHBOR's 2; the
        // maximum, 8, is kept.
        for (var neighbor : neighborTypes(x, y, z)) {
            if (isBlocked(neighbor)) return BLOCKED;
            malus = Math.max(malus, malus(neighbor));
        }
        return malus;
    }

    private float columnMalus(final int x, final int y, final int z) {
        float malus = 0;
        // Each body block maps to at most one type, tested in the order lava, powder snow, fire,
        // damaging, water; a blocked type ends the column.
        for (int i = 0; i < height; i++) {
            var block = world.getBlockAt(x, y + i, z);
            var type = block.getType();
            PathType pathType = null;
            if (type == Material.LAVA) pathType = PathType.LAVA;
            else if (type == Material.POWDER_SNOW) pathType = PathType.POWDER_SNOW;
            else if (isFire(type)) pathType = PathType.FIRE;
            else if (isDamaging(type)) pathType = PathType.DAMAGING;
            else if (isWater(block)) pathType = PathType.WATER;
            if (pathType == null) continue;
            if (isBlocked(pathType)) return BLOCKED;
            malus = Math.max(malus, malus(pathType));
        }

        // The floor adds its own cost: magma counts as FIRE, so standing on it costs 16 by
        // default.
        var under = world.getBlockAt(x, y - 1, z).getType();
        PathType standing = null;
        if (under == Material.MAGMA_BLOCK) standing = PathType.FIRE;
        else if (under == Material.HONEY_BLOCK) standing = PathType.STICKY_HONEY;
        else if (under == Material.POWDER_SNOW) standing = PathType.ON_TOP_OF_POWDER_SNOW;
        if (standing != null) {
            if (isBlocked(standing)) return BLOCKED;
            malus = Math.max(malus, malus(standing));
        }
        return malus;
    }

    /// The path types of the blocks within one block around the footprint, horizontally and
    /// vertically, excluding the footprint itself.
    private Set<PathType> neighborTypes(final int x, final int y, final int z) {
        var types = EnumSet.noneOf(PathType.class);
        // Scans a ring one block wider than the footprint on each side, across the rows below, at
        // and above the feet, skipping inaccessible columns.
        for (int dx = -1; dx <= width; dx++) {
            for (int dz = -1; dz <= width; dz++) {
                if (!isAccessible(x + dx, z + dz)) continue;
                for (int dy = -1; dy <= 1; dy++) {
                    // Only the footprint at feet level is excluded, so hazards directly above or
                    // below the footprint still count.
                    if (dx >= 0 && dx < width && dz >= 0 && dz < width && dy == 0) continue;
                    var block = world.getBlockAt(x + dx, y + dy, z + dz);
                    var type = block.getType();
                    if (type == Material.LAVA || type == Material.MAGMA_BLOCK || isFire(type)) {
                        types.add(PathType.FIRE_IN_NEIGHBOR);
                    } else if (isDamaging(type)) {
                        types.add(PathType.DAMAGING_IN_NEIGHBOR);
                    } else if (dy == 0 && isWater(block)) {
                        types.add(PathType.WATER_BORDER);
                    }
                }
            }
        }
        return types;
    }

    /// Whether touching this block hurts an entity.
    public static boolean isHarmful(final Block block) {
        // Matches the same blocks as isDangerousFloor, but is static so callers can test any
        // block.
        var type = block.getType();
        return type == Material.LAVA
               || type == Material.MAGMA_BLOCK
               || isFire(type)
               || isDamaging(type);
    }

    private static boolean isFire(final Material type) {
        return type == Material.FIRE
               || type == Material.SOUL_FIRE
               || type == Material.CAMPFIRE
               || type == Material.SOUL_CAMPFIRE;
    }

    private static boolean isDamaging(final Material type) {
        return type == Material.SWEET_BERRY_BUSH
               || type == Material.WITHER_ROSE
               || type == Material.CACTUS;
    }

    /// Whether every column of the footprint with the given north-west corner is clear.
    private boolean isClear(final int x, final int y, final int z) {
        for (int dx = 0; dx < width; dx++) {
            for (int dz = 0; dz < width; dz++) {
                if (!isClearColumn(x + dx, y, z + dz)) return false;
            }
        }
        return true;
    }

    private boolean isClearColumn(final int x, final int y, final int z) {
        // The body must also end at or below max height: with height 2 and a max height of 320, y
        // 318 fits but 319 does not.
        if (!isAccessible(x, z) || y + height > world.getMaxHeight()) return false;
        for (int i = 0; i < height; i++) {
            if (!canOccupy(world.getBlockAt(x, y + i, z))) return false;
        }
        return true;
    }

    /// Whether the chunk is loaded and owned by the current region, as chunks of other regions
    /// can't be read safely on Folia.
    private boolean isAccessible(final int x, final int z) {
        // The arithmetic shift divides by 16 rounding down, so block -1 lies in chunk -1 and block
        // 15 in chunk 0.
        int chunkX = x >> 4;
        int chunkZ = z >> 4;
        return world.isChunkLoaded(chunkX, chunkZ) && server.isOwnedByCurrentRegion(world, chunkX, chunkZ);
    }

    /**
     * Walks parent links back from end; the start has no parent and is left out, so end equal to
     * start yields an empty list.
     */
    private List<Location> path(final Map<Long, Long> parents, final long end) {
        var path = new ArrayList<Location>();
        var current = end;
        while (parents.containsKey(current)) {
            var x = x(current);
            var y = y(current);
            var z = z(current);
            var height = nodeHeight(x, y, z);
            path.add(new Location(world, center(x), height != null ? height : y, center(z)));
            current = parents.get(current);
        }
        Collections.reverse(path);
        return path;
    }

    /**
     * Block distance for the accuracy test: from (0, 64, 0) to (2, 63, 1) it is 2 + 1 + 1 = 4.
     */
    private static int manhattan(final long from, final long to) {
        return Math.abs(x(from) - x(to)) + Math.abs(y(from) - y(to)) + Math.abs(z(from) - z(to));
    }

    /**
     * Serves as both move length and heuristic, comparing corner blocks.
     */
    private static double distance(final long from, final long to) {
        double dx = x(from) - x(to);
        double dy = y(from) - y(to);
        double dz = z(from) - z(to);
        return Math.sqrt(dx * dx + dy * dy + dz * dz);
    }

    /**
     * Masks the two's complement values into their fields, so x and z round-trip within -33554432
     * to 33554431 and y within -2048 to 2047.
     */
    private static long node(final int x, final int y, final int z) {
        return (((long) x & 0x3FFFFFF) << 38) | (((long) z & 0x3FFFFFF) << 12) | (y & 0xFFF);
    }

    /**
     * The arithmetic shift sign-extends the top 26 bits, so node(-5, 0, 0) decodes back to -5.
     */
    private static int x(final long node) {
        return (int) (node >> 38);
    }

    private static int y(final long node) {
        // Moving the low 12 bits to the top and back sign-extends them: y -64 is stored as 4032
        // and decodes to -64.
        return (int) ((node << 52) >> 52);
    }

    private static int z(final long node) {
        // The left shift drops the x bits, and the right shift sign-extends the 26 z bits while
        // discarding y.
        return (int) ((node << 26) >> 38);
    }

    /**
     * Ordered by estimate alone, the cost so far plus straight-line distance to the goal; ties
     * have no defined order.
     */
    private record Node(long key, double cost, double estimate) implements Comparable<Node> {
        @Override
        public int compareTo(final Node other) {
            return Double.compare(estimate, other.estimate);
        }
    }
}
