// Stand-in for the Paper/Bukkit server API, written for this project from its callers.
package org.bukkit.entity;

import java.util.Locale;
import org.bukkit.Keyed;
import org.bukkit.NamespacedKey;

public enum EntityType implements Keyed {
    PLAYER(Player.class),
    ALLAY(Allay.class),
    AREA_EFFECT_CLOUD(AreaEffectCloud.class),
    ARMOR_STAND(ArmorStand.class),
    ARROW(Arrow.class),
    AXOLOTL(Axolotl.class),
    BAT(Bat.class),
    BEE(Bee.class),
    BLAZE(Blaze.class),
    BLOCK_DISPLAY(BlockDisplay.class),
    BOGGED(Bogged.class),
    BREEZE(Breeze.class),
    CAMEL(Camel.class),
    CAT(Cat.class),
    CHICKEN(Chicken.class),
    COPPER_GOLEM(CopperGolem.class),
    COW(Cow.class),
    CREAKING(Creaking.class),
    CREEPER(Creeper.class),
    DROWNED(Drowned.class),
    ENDERMAN(Enderman.class),
    ENDER_DRAGON(EnderDragon.class),
    END_CRYSTAL(EnderCrystal.class),
    EXPERIENCE_ORB(ExperienceOrb.class),
    FALLING_BLOCK(FallingBlock.class),
    FOX(Fox.class),
    FROG(Frog.class),
    GHAST(Ghast.class),
    GOAT(Goat.class),
    GUARDIAN(Guardian.class),
    HAPPY_GHAST(HappyGhast.class),
    HORSE(Horse.class),
    INTERACTION(Interaction.class),
    ITEM(Item.class),
    ITEM_DISPLAY(ItemDisplay.class),
    ITEM_FRAME(ItemFrame.class),
    LLAMA(Llama.class),
    MAGMA_CUBE(MagmaCube.class),
    MANNEQUIN(Mannequin.class),
    MINECART(Minecart.class),
    MOOSHROOM(MushroomCow.class),
    OCELOT(Ocelot.class),
    PAINTING(Painting.class),
    PANDA(Panda.class),
    PARROT(Parrot.class),
    PHANTOM(Phantom.class),
    PIG(Pig.class),
    PIGLIN(Piglin.class),
    POLAR_BEAR(PolarBear.class),
    PUFFERFISH(PufferFish.class),
    RABBIT(Rabbit.class),
    SALMON(Salmon.class),
    SHEEP(Sheep.class),
    SHULKER(Shulker.class),
    SNIFFER(Sniffer.class),
    SNOW_GOLEM(Snowman.class),
    SPIDER(Spider.class),
    STRIDER(Strider.class),
    TADPOLE(Tadpole.class),
    TEXT_DISPLAY(TextDisplay.class),
    TNT(TNTPrimed.class),
    TRIDENT(Trident.class),
    TROPICAL_FISH(TropicalFish.class),
    TURTLE(Turtle.class),
    VEX(Vex.class),
    VILLAGER(Villager.class),
    WARDEN(Warden.class),
    WITHER(Wither.class),
    WITHER_SKELETON(WitherSkeleton.class),
    WITHER_SKULL(WitherSkull.class),
    WOLF(Wolf.class),
    ZOMBIE(Zombie.class),
    ZOMBIE_NAUTILUS(ZombieNautilus.class),
    ZOMBIE_VILLAGER(ZombieVillager.class),
    ZOMBIFIED_PIGLIN(PigZombie.class);

    private final Class<? extends Entity> entityClass;

    EntityType(final Class<? extends Entity> entityClass) {
        this.entityClass = entityClass;
    }

    public Class<? extends Entity> getEntityClass() {
        return entityClass;
    }

    @Override
    public NamespacedKey getKey() {
        return NamespacedKey.minecraft(name().toLowerCase(Locale.ROOT));
    }
}
