// Stand-in for Minecraft 1.21.1's Vec3: an immutable 3D vector.
package net.minecraft.world.phys;

public class Vec3 {
    public static final Vec3 ZERO = new Vec3(0, 0, 0);
    public final double x;
    public final double y;
    public final double z;

    public Vec3(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public static Vec3 directionFromRotation(float xRot, float yRot) {
        // This stub uses double math, while Minecraft uses float math and its sine table, so the
        // low digits differ.
        double f = Math.cos(-yRot * (Math.PI / 180) - Math.PI);
        double f1 = Math.sin(-yRot * (Math.PI / 180) - Math.PI);
        double f2 = -Math.cos(-xRot * (Math.PI / 180));
        double f3 = Math.sin(-xRot * (Math.PI / 180));
        return new Vec3(f1 * f2, f3, f * f2);
    }

    public Vec3 add(Vec3 o) {
        return new Vec3(x + o.x, y + o.y, z + o.z);
    }

    public Vec3 add(double dx, double dy, double dz) {
        return new Vec3(x + dx, y + dy, z + dz);
    }

    public Vec3 subtract(Vec3 o) {
        return new Vec3(x - o.x, y - o.y, z - o.z);
    }

    public Vec3 scale(double f) {
        return new Vec3(x * f, y * f, z * f);
    }

    public double dot(Vec3 o) {
        return x * o.x + y * o.y + z * o.z;
    }

    public Vec3 cross(Vec3 o) {
        return new Vec3(y * o.z - z * o.y, z * o.x - x * o.z, x * o.y - y * o.x);
    }

    public double lengthSqr() {
        return x * x + y * y + z * z;
    }

    public double length() {
        return Math.sqrt(lengthSqr());
    }

    public Vec3 normalize() {
        double len = length();
        return len < 1.0E-4 ? ZERO : new Vec3(x / len, y / len, z / len);
    }

    public double distanceToSqr(Vec3 o) {
        return subtract(o).lengthSqr();
    }

    @Override
    public boolean equals(Object o) {
        // In this stub the coordinates are compared with ==, so 0.0 equals -0.0 and NaN never
        // matches, while Minecraft compares with Double.compare.
        return o instanceof Vec3 v && v.x == x && v.y == y && v.z == z;
    }

    @Override
    public int hashCode() {
        return Double.hashCode(x) * 961 + Double.hashCode(y) * 31 + Double.hashCode(z);
    }

    @Override
    public String toString() {
        return "(" + x + ", " + y + ", " + z + ")";
    }
}
