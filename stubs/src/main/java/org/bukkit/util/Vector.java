// Bukkit API stand-in: no Minecraft server can be had here.
package org.bukkit.util;

import java.util.Locale;

public class Vector {
    private double x, y, z;

    public Vector(double x, double y, double z) { set(x, y, z); }

    private Vector set(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
        return this;
    }

    public double getX() { return x; }

    public double getY() { return y; }

    public double getZ() { return z; }

    public Vector setY(double y) { return set(x, y, z); }

    public Vector subtract(Vector v) { return set(x - v.x, y - v.y, z - v.z); }

    public Vector multiply(double m) { return set(x * m, y * m, z * m); }

    public Vector normalize() { return multiply(1 / Math.sqrt(lengthSquared())); }

    public double lengthSquared() { return x * x + y * y + z * z; }

    public double distance(Vector v) { return Math.sqrt(clone().subtract(v).lengthSquared()); }

    public double angle(Vector v) { return Math.acos((x * v.x + y * v.y + z * v.z) / Math.sqrt(lengthSquared() * v.lengthSquared())); }

    @Override
    public Vector clone() { return new Vector(x, y, z); }

    @Override
    public String toString() { return String.format(Locale.ROOT, "%.2f, %.2f, %.2f", x, y, z); }
}
