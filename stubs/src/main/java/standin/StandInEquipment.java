// Stand-in server runtime: the items a living entity wears and holds, one per equipment slot.
package standin;

import java.util.EnumMap;
import java.util.Map;
import org.bukkit.inventory.EntityEquipment;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;
import org.jspecify.annotations.Nullable;

/** Items go in and out as copies, as a server's equipment does. */
public final class StandInEquipment implements EntityEquipment {
    private final Map<EquipmentSlot, ItemStack> items = new EnumMap<>(EquipmentSlot.class);

    @Override
    public ItemStack getItem(EquipmentSlot slot) {
        var item = items.get(slot);
        return item != null ? item.clone() : ItemStack.empty();
    }

    @Override
    public void setItem(EquipmentSlot slot, @Nullable ItemStack item) {
        if (item == null || item.isEmpty()) items.remove(slot);
        else items.put(slot, item.clone());
    }

    @Override
    public ItemStack getItemInMainHand() {
        return getItem(EquipmentSlot.HAND);
    }
}
