// Stand-in for the Paper/Bukkit server API, written for this project from its callers.
package org.bukkit;

import com.google.common.base.Preconditions;
import org.bukkit.block.data.BlockData;
import standin.block.StandInBlockData;
import standin.KeyedEnum;

/**
 * Blocks carry the height of their collision box (0: nothing to collide with, 1: a full block,
 * 1.5: fences, walls and gates); constants without one are items.
 */
public enum Material implements KeyedEnum {
    AIR(0), STONE(1), DIRT(1), GRASS_BLOCK(1), BARRIER(1), MAGMA_BLOCK(1), HONEY_BLOCK(0.9375), CACTUS(0.9375),
    OAK_SLAB(0.5), CAMPFIRE(0.4375), SOUL_CAMPFIRE(0.4375), OAK_FENCE(1.5),
    WATER(0), LAVA(0), BUBBLE_COLUMN(0), FIRE(0), SOUL_FIRE(0), POWDER_SNOW(0),
    SWEET_BERRY_BUSH(0), WITHER_ROSE(0),
    LADDER(0), VINE(0), SCAFFOLDING(0), WEEPING_VINES(0), WEEPING_VINES_PLANT(0), TWISTING_VINES(0),
    TWISTING_VINES_PLANT(0), CAVE_VINES(0), CAVE_VINES_PLANT(0),
    OAK_DOOR(1), IRON_DOOR(1), COPPER_DOOR(1), OAK_FENCE_GATE(1.5),
    IRON_SWORD, DIAMOND_SWORD;

    private final double height;

    Material() {
        this(-1);
    }

    Material(double height) {
        this.height = height;
    }

    public boolean isBlock() {
        return height >= 0;
    }

    public boolean isAir() {
        return this == AIR;
    }

    /** Stand-in only: the collision box height of the block in its closed state, 0 when passable. */
    public double collisionHeight() {
        Preconditions.checkState(isBlock(), "%s is not a block", this);
        return height;
    }

    /** @throws IllegalArgumentException for an item */
    public BlockData createBlockData() {
        return StandInBlockData.create(this);
    }
}
