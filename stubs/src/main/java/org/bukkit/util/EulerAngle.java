// Stand-in for the server API (stubs/): not the real Bukkit/authlib class.
package org.bukkit.util;

/**
 * Bukkit also offers ZERO, add, subtract and copy-returning setters, which this stub lacks.
 */
public class EulerAngle {
    private final double x;
    private final double y;
    private final double z;

    public EulerAngle(double x, double y, double z) {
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

    @Override
    public boolean equals(Object obj) {
        return obj instanceof EulerAngle o && Double.compare(x, o.x) == 0 && Double.compare(y, o.y) == 0
                && Double.compare(z, o.z) == 0;
    }

    @Override
    public int hashCode() {
        return Double.hashCode(x) * 961 + Double.hashCode(y) * 31 + Double.hashCode(z);
    }

    @Override
    public String toString() {
        return "EulerAngle{x=" + x + ",y=" + y + ",z=" + z + "}";
    }
}
