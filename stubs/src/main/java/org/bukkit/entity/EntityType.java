// Stand-in for the Paper/Bukkit server API, written for this project from its callers.
package org.bukkit.entity;

import standin.KeyedEnum;

public enum EntityType implements KeyedEnum {
    PLAYER(Player.class),
    ALLAY(Allay.class),
    AREA_EFFECT_CLOUD(AreaEffectCloud.class),
    ARMOR_STAND(ArmorStand.class),
    BLOCK_DISPLAY(BlockDisplay.class),
    CAT(Cat.class),
    CREEPER(Creeper.class),
    HORSE(Horse.class),
    ITEM_DISPLAY(ItemDisplay.class),
    MANNEQUIN(Mannequin.class),
    SPIDER(Spider.class),
    TEXT_DISPLAY(TextDisplay.class),
    ZOMBIE(Zombie.class);

    private final Class<? extends Entity> entityClass;

    EntityType(final Class<? extends Entity> entityClass) {
        this.entityClass = entityClass;
    }

    public Class<? extends Entity> getEntityClass() {
        return entityClass;
    }
}
