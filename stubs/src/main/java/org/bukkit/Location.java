// Stand-in for the Paper/Bukkit server API, written for this project from its callers.
package org.bukkit;

import com.google.common.base.Preconditions;
import java.util.Collection;
import java.util.Objects;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.util.Vector;
import org.jspecify.annotations.Nullable;

/** A mutable position in a world with a rotation: yaw 0 faces +z (south), pitch 90 faces down. */
public class Location implements Cloneable {
    /**
     * Unlike Bukkit, whose Location keeps its world through a weak reference and whose getWorld
     * throws IllegalArgumentException once that world is unloaded, this stub keeps a strong
     * reference, so getWorld never throws.
     */
    private @Nullable World world;
    private double x;
    private double y;
    private double z;
    private float yaw;
    private float pitch;

    public Location(@Nullable World world, double x, double y, double z) {
        this(world, x, y, z, 0, 0);
    }

    public Location(@Nullable World world, double x, double y, double z, float yaw, float pitch) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
        this.yaw = yaw;
        this.pitch = pitch;
    }

    public @Nullable World getWorld() {
        return world;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getZ() {
        return z;
    }

    public float getYaw() {
        return yaw;
    }

    public float getPitch() {
        return pitch;
    }

    public void setRotation(float yaw, float pitch) {
        this.yaw = yaw;
        this.pitch = pitch;
    }

    public int getBlockX() {
        return (int) Math.floor(x);
    }

    public int getBlockY() {
        return (int) Math.floor(y);
    }

    public int getBlockZ() {
        return (int) Math.floor(z);
    }

    public Block getBlock() {
        return Objects.requireNonNull(world, "world").getBlockAt(this);
    }

    public Location add(double x, double y, double z) {
        this.x += x;
        this.y += y;
        this.z += z;
        return this;
    }

    public Location add(Vector vector) {
        return add(vector.getX(), vector.getY(), vector.getZ());
    }

    public Location subtract(double x, double y, double z) {
        return add(-x, -y, -z);
    }

    public double distance(Location other) {
        return Math.sqrt(distanceSquared(other));
    }

    public double distanceSquared(Location other) {
        Preconditions.checkArgument(world != null && world.equals(other.world),
                "Cannot measure distance between %s and %s", name(world), name(other.world));
        var dx = x - other.x;
        var dy = y - other.y;
        var dz = z - other.z;
        return dx * dx + dy * dy + dz * dz;
    }

    public Vector toVector() {
        return new Vector(x, y, z);
    }

    /** Turns this location to look along the vector; yaw lands in [0, 360). */
    public Location setDirection(Vector vector) {
        var x = vector.getX();
        var z = vector.getZ();
        if (x == 0 && z == 0) {
            pitch = vector.getY() > 0 ? -90 : 90;
            return this;
        }
        yaw = (float) ((Math.toDegrees(Math.atan2(-x, z)) + 360) % 360);
        pitch = (float) Math.toDegrees(Math.atan(-vector.getY() / Math.sqrt(x * x + z * z)));
        return this;
    }

    /** Players of this location's world within the radius (a sphere). */
    public Collection<Player> getNearbyPlayers(double radius) {
        return Objects.requireNonNull(world, "world").getPlayers().stream()
                .filter(player -> player.getLocation().distanceSquared(this) <= radius * radius)
                .toList();
    }

    @Override
    public Location clone() {
        try {
            return (Location) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof Location location && Objects.equals(world, location.world)
                && Double.compare(x, location.x) == 0 && Double.compare(y, location.y) == 0
                && Double.compare(z, location.z) == 0 && Float.compare(yaw, location.yaw) == 0
                && Float.compare(pitch, location.pitch) == 0;
    }

    @Override
    public int hashCode() {
        return Objects.hash(world, x, y, z, yaw, pitch);
    }

    @Override
    public String toString() {
        return "Location{world=" + name(world) + ",x=" + x + ",y=" + y + ",z=" + z + ",pitch=" + pitch + ",yaw=" + yaw + "}";
    }

    private static @Nullable String name(@Nullable World world) {
        return world == null ? null : world.getName();
    }
}
