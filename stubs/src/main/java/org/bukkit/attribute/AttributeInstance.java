// Stand-in for the Paper/Bukkit server API, written for this project from its callers.
package org.bukkit.attribute;

// Modifiers are not modelled, so the value is the base value.
public final class AttributeInstance {
    private final Attribute attribute;
    private double baseValue;

    public AttributeInstance(final Attribute attribute) {
        this.attribute = attribute;
        this.baseValue = attribute.getDefaultValue();
    }

    public double getValue() {
        return baseValue;
    }

    public double getBaseValue() {
        return baseValue;
    }

    public void setBaseValue(final double baseValue) {
        this.baseValue = baseValue;
    }
}
