package net.calsalix.character.property;

import java.util.Map;

import org.bukkit.attribute.Attribute;
import org.jspecify.annotations.NullMarked;

/**
 * @param baseValues the base value of each attribute
 */
@NullMarked
public record AttributesSnapshot(Map<Attribute, Double> baseValues) {
}
