// Stand-in for the Paper/Bukkit server API, written for this project from its callers.
package org.bukkit.inventory;

import io.papermc.paper.datacomponent.DataComponentType;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.jspecify.annotations.Nullable;

public class ItemStack {
    private final Material type;
    private final int amount;
    private final Map<Enchantment, Integer> enchantments = new EnumMap<>(Enchantment.class);
    private final Map<DataComponentType, Object> data = new HashMap<>();

    public ItemStack(final Material type) {
        this(type, 1);
    }

    public ItemStack(final Material type, final int amount) {
        this.type = type;
        this.amount = amount;
    }

    public static ItemStack empty() {
        return new ItemStack(Material.AIR, 0);
    }

    public Material getType() {
        return type;
    }

    public boolean isEmpty() {
        return type.isAir() || amount <= 0;
    }

    /**
     * No method here adds an enchantment, so this stub always gives 0, unlike Paper for an
     * enchanted stack.
     */
    public int getEnchantmentLevel(final Enchantment enchantment) {
        return enchantments.getOrDefault(enchantment, 0);
    }

    /**
     * The data map is never filled either, so this is always null here.
     */
    @SuppressWarnings("unchecked")
    public <T> @Nullable T getData(final DataComponentType.Valued<T> type) {
        return (T) data.get(type);
    }

    @Override
    public ItemStack clone() {
        var copy = new ItemStack(type, amount);
        copy.enchantments.putAll(enchantments);
        copy.data.putAll(data);
        return copy;
    }

    @Override
    public boolean equals(final Object other) {
        return other instanceof ItemStack item && type == item.type && amount == item.amount
            && enchantments.equals(item.enchantments) && data.equals(item.data);
    }

    @Override
    public int hashCode() {
        return Objects.hash(type, amount, enchantments, data);
    }

    @Override
    public String toString() {
        return "ItemStack{" + type + " x " + amount + (enchantments.isEmpty() ? "" : ", " + enchantments) + "}";
    }
}
