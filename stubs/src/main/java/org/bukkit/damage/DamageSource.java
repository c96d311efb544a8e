// Stand-in for the Paper/Bukkit server API, written for this project from its callers.
package org.bukkit.damage;

import org.bukkit.entity.Entity;
import org.jspecify.annotations.Nullable;

/** What dealt damage: its type, the entity behind it and the entity that hit directly. */
public final class DamageSource {
    /**
     * Holds no damage location, unlike Bukkit's DamageSource, whose builder also takes one through
     * withDamageLocation.
     */
    private final DamageType type;
    private final @Nullable Entity causing;
    private final @Nullable Entity direct;

    private DamageSource(DamageType type, @Nullable Entity causing, @Nullable Entity direct) {
        this.type = type;
        this.causing = causing;
        this.direct = direct;
    }

    public static Builder builder(DamageType type) {
        return new Builder(type);
    }

    public DamageType getDamageType() {
        return type;
    }

    public @Nullable Entity getCausingEntity() {
        return causing;
    }

    public @Nullable Entity getDirectEntity() {
        return direct;
    }

    public static final class Builder {
        private final DamageType type;
        private @Nullable Entity causing;
        private @Nullable Entity direct;

        private Builder(DamageType type) {
            this.type = type;
        }

        public Builder withCausingEntity(Entity entity) {
            causing = entity;
            return this;
        }

        public Builder withDirectEntity(Entity entity) {
            direct = entity;
            return this;
        }

        public DamageSource build() {
            return new DamageSource(type, causing, direct);
        }
    }
}
