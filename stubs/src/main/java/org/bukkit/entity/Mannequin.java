// Stand-in for the Paper/Bukkit server API, written for this project from its callers.
package org.bukkit.entity;

import com.destroystokyo.paper.SkinParts;
import io.papermc.paper.datacomponent.item.ResolvableProfile;
import net.kyori.adventure.text.Component;
import org.bukkit.inventory.MainHand;
import org.jspecify.annotations.Nullable;

public interface Mannequin extends LivingEntity {
    SkinParts getSkinParts();
    void setSkinParts(SkinParts skinParts);
    @Nullable ResolvableProfile getProfile();
    void setProfile(@Nullable ResolvableProfile profile);
    boolean isImmovable();
    void setImmovable(boolean immovable);
    MainHand getMainHand();
    void setMainHand(MainHand mainHand);
    @Nullable Component getDescription();
    void setDescription(@Nullable Component description);
}
