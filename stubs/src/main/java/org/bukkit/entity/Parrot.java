// Stand-in for the Paper/Bukkit server API, written for this project from its callers.
package org.bukkit.entity;

public interface Parrot extends Tameable, Sittable {
    Variant getVariant();
    void setVariant(Variant variant);

    enum Variant { RED, BLUE }
}
