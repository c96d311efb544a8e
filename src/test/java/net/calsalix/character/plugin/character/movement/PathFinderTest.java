/*
 * Builds obstacle courses in separate areas of one world, far apart on x, and checks the paths a
 * PathFinder returns: going around a wall, climbing a ladder, jumping a one-block trench, avoiding
 * lava, three swimming modes in a pool, and a fall-height limit. The find helper fixes every
 * constructor setting except the swimming mode, the jump flag and the maximum fall, and walk
 * searches along z .5 with SINK, jumping on and a maximum fall of 3.
 */
package net.calsalix.character.plugin.character.movement;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Map;

import net.calsalix.character.TestServer;
import net.calsalix.character.plugin.character.movement.PathFinder.Swimming;

import org.bukkit.Location;
import org.bukkit.Material;
import org.junit.jupiter.api.Test;

class PathFinderTest {
    private final TestServer test = new TestServer();

    /**
     * Fills the inclusive box between the two corners with the given material.
     */
    private void fill(final int x1, final int y1, final int z1, final int x2, final int y2, final int z2, final Material type) {
        for (var x = x1; x <= x2; x++)
            for (var y = y1; y <= y2; y++)
                for (var z = z1; z <= z2; z++) test.server.world().getBlockAt(x, y, z).setType(type);
    }

    private PathFinder.Path find(final Swimming swimming, final boolean jumps, final int maxFall, final Location from, final Location to) {
        // Searches from from to to with 0 as the last argument and returns the Path, whose
        // reaches() and nodes() the checks inspect.
        return new PathFinder(test.server, test.server.world(), 1.8, .6, 1.62, false, swimming, 32, false, false, jumps, Map.of(), maxFall)
                .find(from, to, 0);
    }

    private PathFinder.Path walk(final double x, final double y, final double x2, final double y2) {
        return find(Swimming.SINK, true, 3, test.at(x, y, .5), test.at(x2, y2, .5));
    }

    @Test
    void rules() {
        try (test) {
            // A 3-high stone wall at x 3 spanning z -3 to 3 sits between start and goal, so the
            // path must pass some node with |z| > 3.
            fill(3, 64, -3, 3, 66, 3, Material.STONE);
            var around = walk(.5, 64, 6.5, 64);
            assertTrue(around.reaches());
            assertTrue(around.nodes().stream().anyMatch(node -> Math.abs(node.getBlockZ()) > 3));

            fill(103, 64, -5, 110, 66, 5, Material.STONE);
            fill(102, 64, 0, 102, 66, 0, Material.LADDER);
            // The goal stands on top of a 3-high stone block at y 67, and the only way up is the
            // ladder column at x 102, where a node at y 66 is expected.
            var ladder = walk(100.5, 64, 104.5, 67);
            assertTrue(ladder.reaches());
            assertTrue(ladder.nodes().stream().anyMatch(node -> node.getBlockX() == 102 && node.getY() == 66));

            // Empties column x 202 from y 50 to 63, making a one-block-wide trench 14 blocks deep;
            // the path must reach the goal without any node at x 202.
            fill(202, 50, -30, 202, 63, 30, Material.AIR);
            var gap = walk(200.5, 64, 204.5, 64);
            assertTrue(gap.reaches());
            assertTrue(gap.nodes().stream().noneMatch(node -> node.getBlockX() == 202));

            fill(302, 63, -30, 304, 63, 30, Material.LAVA);
            // Lava replaces the floor at y 63 for x 302 to 304, so no node may stand directly
            // above lava.
            assertTrue(walk(300.5, 64, 306.5, 64).nodes().stream().noneMatch(node -> node.clone().subtract(0, 1, 0).getBlock().getType() == Material.LAVA));

            // Fills a pool from y 61 to 63. DIVE and SINK both reach its floor at y 61, but
            // SURFACE stops at the water surface, so its last node is at y 63.
            fill(402, 61, -2, 406, 63, 2, Material.WATER);
            var from = test.at(400.5, 64, .5);
            var bottom = test.at(404.5, 61, .5);
            assertTrue(find(Swimming.DIVE, true, 3, from, bottom).reaches());
            assertTrue(find(Swimming.SINK, true, 3, from, bottom).reaches());
            var surface = find(Swimming.SURFACE, true, 3, from, bottom);
            assertFalse(surface.reaches());
            assertEquals(63, surface.nodes().getLast().getY());

            fill(500, 64, 0, 500, 68, 0, Material.STONE);
            // Starting on top of a stone pillar at y 69 with the goal at y 64 means a 5-block
            // drop, which a maximum fall of 3 refuses and a maximum fall of 5 allows.
            assertFalse(walk(500.5, 69, 503.5, 64).reaches());
            assertTrue(find(Swimming.SINK, true, 5, test.at(500.5, 69, .5), test.at(503.5, 64, .5)).reaches());
        }
    }
}
