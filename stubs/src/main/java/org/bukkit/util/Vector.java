// Stand-in for the Paper/Bukkit server API, written for this project from its callers.
package org.bukkit.util;

import java.util.Objects;

/** A mutable 3D vector; the arithmetic methods change this vector and return it. */
public class Vector implements Cloneable {
    private double x;
    private double y;
    private double z;

    public Vector() {
    }

    public Vector(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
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

    public Vector setX(double x) {
        this.x = x;
        return this;
    }

    public Vector setY(double y) {
        this.y = y;
        return this;
    }

    public Vector setZ(double z) {
        this.z = z;
        return this;
    }

    public Vector add(Vector other) {
        x += other.x;
        y += other.y;
        z += other.z;
        return this;
    }

    public Vector subtract(Vector other) {
        x -= other.x;
        y -= other.y;
        z -= other.z;
        return this;
    }

    public Vector multiply(double factor) {
        x *= factor;
        y *= factor;
        z *= factor;
        return this;
    }

    public Vector multiply(Vector other) {
        x *= other.x;
        y *= other.y;
        z *= other.z;
        return this;
    }

    /** A zero vector becomes NaN, as a division by its length gives. */
    public Vector normalize() {
        return multiply(1 / length());
    }

    public double length() {
        return Math.sqrt(lengthSquared());
    }

    public double lengthSquared() {
        return x * x + y * y + z * z;
    }

    public double distanceSquared(Vector other) {
        var dx = x - other.x;
        var dy = y - other.y;
        var dz = z - other.z;
        return dx * dx + dy * dy + dz * dz;
    }

    public double dot(Vector other) {
        return x * other.x + y * other.y + z * other.z;
    }

    @Override
    public Vector clone() {
        try {
            return (Vector) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Coordinates are compared exactly here, so 0.1 + 0.2 differs from 0.3 and 0.0 differs from
     * -0.0, while Bukkit's Vector counts coordinates within a small epsilon as equal.
     */
    @Override
    public boolean equals(Object other) {
        return other instanceof Vector vector && Double.compare(x, vector.x) == 0
                && Double.compare(y, vector.y) == 0 && Double.compare(z, vector.z) == 0;
    }

    @Override
    public int hashCode() {
        return Objects.hash(x, y, z);
    }

    @Override
    public String toString() {
        return x + "," + y + "," + z;
    }
}
