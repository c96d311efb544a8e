/*
 * Tests PropertyAccessors, which links each EntityProperty to a getter, an applier and an optional
 * Brigadier argument type that parses the property's written form. The write helper spawns a fresh
 * entity, parses the text with the property's argument type, applies the value and reads it back
 * through the getter. writeAnother drives write for every property, picking a value that differs
 * from a new entity's default, so a property whose writing has no effect fails. Other tests cover
 * setting properties on a character whose entities change later, conversions and syntax errors.
 */
package net.calsalix.character.plugin.property;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.calsalix.character.TestServer;
import net.calsalix.character.goal.AttackGoal;
import net.calsalix.character.goal.LookAroundGoal;
import net.calsalix.character.goal.Target;
import net.calsalix.character.property.EntityProperties;
import net.calsalix.character.property.EntityProperty;
import net.kyori.adventure.key.Key;
import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;

import org.bukkit.Color;
import org.bukkit.Material;
import org.bukkit.block.data.BlockData;
import org.bukkit.block.data.Openable;
import org.bukkit.entity.*;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

import static net.calsalix.character.property.EntityProperties.*;
import static org.junit.jupiter.api.Assertions.*;

class PropertyAccessorsTest {
    @Test
    void characterPropertyReachesItsEntitiesNowAndLater() {
        try (var test = new TestServer()) {
            // Properties are found by their key; an unknown key gives an empty Optional.
            assertSame(ARMOR_STAND_SMALL, EntityProperties.getByKey(Key.key("armor_stand:small")).orElseThrow());
            assertTrue(EntityProperties.getByKey(Key.key("armor_stand:tiny")).isEmpty());
            var steve = test.join("Steve", 0, 0);
            var bob = test.character("bob", EntityType.ZOMBIE, steve, test.at(2, 64, 0));
            var attack = new AttackGoal(Target.viewer());
            bob.addGoal(attack);
            test.server.tick(2);
            // Properties are set after the attack goal has run for two ticks and stay in force
            // after the goals are swapped.
            bob.setProperty(MOB_AGGRESSIVE, true);
            bob.setProperty(ENTITY_SILENT, true);
            // A zombie is no armor stand, yet the character still stores this property and reads
            // it back.
            bob.setProperty(ARMOR_STAND_SMALL, true);
            bob.removeGoal(attack);
            bob.addGoal(new LookAroundGoal());
            // A second viewer gives the character a second entity, spawned after the properties
            // were set, which must get them too.
            bob.addViewer(test.join("Alex", 0, 5).getUniqueId());
            test.server.tick(2);
            assertEquals(Optional.of(true), bob.getProperty(ARMOR_STAND_SMALL));
            var entities = bob.getEntities().toList();
            assertEquals(2, entities.size());
            entities.forEach(entity -> assertTrue(((Mob) entity).isAggressive() && entity.isSilent()));
        }
    }

    @Test
    void accessorsParseTheWrittenForms() throws CommandSyntaxException {
        assertEquals(List.of(MANNEQUIN_SKIN_PARTS, MANNEQUIN_PROFILE), EntityProperties.values().subList(0, 2));
        // Every property has an accessor, and the accessor reports that same property.
        EntityProperties.values().forEach(property -> assertSame(property, PropertyAccessors.of(property).orElseThrow().property()));
        try (var test = new TestServer()) {
            // Durations are written in seconds and stored in ticks: 1.5 s × 20 ticks per second =
            // 30.
            assertEquals(30, write(test, AreaEffectCloud.class, AREA_EFFECT_CLOUD_REAPPLICATION_DELAY, "1.5s"));
            // The written form is lower case with hyphens for the enum's underscores.
            assertEquals(Horse.Color.DARK_BROWN, write(test, Horse.class, HORSE_COLOR, "dark-brown"));
            assertEquals(Color.fromRGB(0x00FF00), write(test, AreaEffectCloud.class, AREA_EFFECT_CLOUD_COLOR, "#00ff00"));
            // Eight hex digits carry alpha first: 0x80 alpha over pure red.
            assertEquals(Color.fromARGB(0x80FF0000), write(test, TextDisplay.class, TEXT_DISPLAY_BACKGROUND_COLOR, "#80ff0000"));
            // Block data may carry block state in brackets, here an open oak door.
            var door = write(test, BlockDisplay.class, BLOCK_DISPLAY_BLOCK, "minecraft:oak_door[open=true]");
            assertTrue(door.getMaterial() == Material.OAK_DOOR && ((Openable) door).isOpen());
            // Text is read as a JSON component.
            assertEquals(Component.text("Hi", NamedTextColor.RED), write(test, TextDisplay.class, TEXT_DISPLAY_TEXT, "{\"text\":\"Hi\",\"color\":\"red\"}"));
        }
    }

    @Test
    void everyParsedPropertyReachesAnEntityOfItsType() throws CommandSyntaxException {
        try (var test = new TestServer()) {
            // Properties with no argument type are skipped inside writeAnother.
            for (var property : EntityProperties.values()) writeAnother(test, property);
            var rex = test.character("rex", EntityType.WOLF, test.join("Steve", 0, 0), test.at(2, 64, 0));
            rex.setProperty(WOLF_VARIANT, Wolf.Variant.ASHEN);
            assertEquals(Wolf.Variant.ASHEN, ((Wolf) rex.getEntities().findFirst().orElseThrow()).getVariant());
        }
    }

    @Test
    void skinPartsAndTextOpacityConvert() {
        try (var test = new TestServer()) {
            var mannequin = test.server.world().spawn(test.at(0, 64, 0), Mannequin.class, created -> {});
            var parts = PropertyAccessors.of(MANNEQUIN_SKIN_PARTS).orElseThrow();
            // A new mannequin shows all seven skin parts, 0x7F.
            assertEquals(0x7F, parts.getter().apply(mannequin));
            parts.apply(mannequin, 0xC1);
            // 0xC1 is 0x80 | 0x41; only the seven part bits 0x01 to 0x40 are kept, leaving cape
            // and hat.
            assertEquals(0x41, mannequin.getSkinParts().getRaw());
            var display = test.server.world().spawn(test.at(0, 64, 0), TextDisplay.class, created -> {});
            var opacity = PropertyAccessors.of(TEXT_DISPLAY_TEXT_OPACITY).orElseThrow();
            assertEquals(255, opacity.getter().apply(display));
            opacity.apply(display, 128);
            // Opacity is stored as a signed byte, so 128 becomes -128.
            assertEquals((byte) 128, display.getTextOpacity());
            // The getter turns the signed byte back into 128 on a 0 to 255 scale.
            assertEquals(128, opacity.getter().apply(display));
        }
    }

    @Test
    void unparsableValuesAreSyntaxErrorsNamingThem() {
        try (var test = new TestServer()) {
            // A color without the leading # is refused.
            refused(TEXT_DISPLAY_BACKGROUND_COLOR, "ff0000");
            // Non-hex digits are refused.
            refused(TEXT_DISPLAY_BACKGROUND_COLOR, "#ff00zz");
            // A block name that is not a known block is refused.
            refused(BLOCK_DISPLAY_BLOCK, "minecraft:nope");
            refused(HORSE_COLOR, "purple");
        }
    }

    /** Typed values for the argument types that suggest none. */
    private static final Map<Class<?>, List<String>> TYPED = Map.of(Boolean.class, List.of("true", "false"),
            Integer.class, List.of("3", "4"), Long.class, List.of("3", "4"), Float.class, List.of("2.5", "3.5"),
            Double.class, List.of("2.5", "3.5"), Color.class, List.of("#00ff00", "#ff0000"),
            BlockData.class, List.of("minecraft:stone", "minecraft:dirt"), ItemStack.class, List.of("diamond_sword", "stone"),
            Component.class, List.of("\"Hi\"", "\"Ho\""));

    /** Writes a value other than the one a new entity of the first type with the property holds, and reads it back. */
    private static <E, T> void writeAnother(final TestServer test, final EntityProperty<E, T> property) throws CommandSyntaxException {
        var accessor = PropertyAccessors.of(property).orElseThrow();
        var argumentType = accessor.argumentType();
        // Without an argument type the property has no written form to test.
        if (argumentType == null) return;
        var name = property.key().asString();
        // Takes the first entity type in enum order, other than PLAYER, whose class is the
        // property's entity type or a subtype; the property is then written on entities of that
        // type.
        var type = Arrays.stream(EntityType.values())
                .filter(candidate -> candidate != EntityType.PLAYER && property.entityType().isAssignableFrom(candidate.getEntityClass()))
                .findFirst().orElseThrow(() -> new AssertionError("No entity type has " + name)).getEntityClass();
        // The value a freshly spawned entity holds, which the chosen text must differ from.
        var before = accessor.getter().apply(property.entityType().cast(test.server.world().spawn(test.at(0, 64, 0), type, created -> {})));
        // Candidates are the fixed typed values for the property's value type, then whatever the
        // argument type suggests for empty input.
        var texts = new ArrayList<>(TYPED.getOrDefault(property.valueType(), List.of()));
        argumentType.listSuggestions(null, new SuggestionsBuilder("", 0)).join().list().forEach(suggestion -> texts.add(suggestion.text()));
        for (var text : texts) {
            var value = parse(property, text);
            // A value equal to the default would pass even if applying did nothing, so it is
            // skipped; if a new entity is not silent, "true" is the value written for a boolean
            // property.
            if (value.equals(before)) continue;
            assertEquals(value, write(test, type, property, text), name);
            return;
        }
        // Reached only when every candidate equals the default.
        fail("No value of " + name + " differs from " + before);
    }

    private static <E, T> T write(final TestServer test, final Class<? extends Entity> type, final EntityProperty<E, T> property, final String text) throws CommandSyntaxException {
        var accessor = PropertyAccessors.of(property).orElseThrow();
        // A new entity each call, so no earlier write can affect what is read back.
        var entity = test.server.world().spawn(test.at(0, 64, 0), type, created -> {});
        accessor.apply(entity, parse(property, text));
        // The getter takes the property's entity type, so the spawned entity is cast to it.
        return accessor.getter().apply(property.entityType().cast(entity));
    }

    private static <T> T parse(final EntityProperty<?, T> property, final String text) throws CommandSyntaxException {
        // Throws CommandSyntaxException when the text is not a valid value.
        return PropertyAccessors.of(property).orElseThrow().argumentType().parse(new StringReader(text));
    }

    private static void refused(final EntityProperty<?, ?> property, final String text) {
        var error = assertThrows(CommandSyntaxException.class, () -> parse(property, text));
        // The message must quote the refused text, e.g. 'purple'.
        assertTrue(error.getMessage().contains("'" + text + "'"), error.getMessage());
    }
}
