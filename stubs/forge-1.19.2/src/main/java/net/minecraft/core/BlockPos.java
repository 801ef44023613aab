// Stand-in for Minecraft 1.19.2's BlockPos: integer block coordinates.
package net.minecraft.core;

public class BlockPos {
    private final int x, y, z;

    public BlockPos(int x, int y, int z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    /** The block containing the point (floor of each coordinate). */
    public BlockPos(double x, double y, double z) {
        this((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
    }

    public int m_123341_() { return x; }

    public int m_123342_() { return y; }

    public int m_123343_() { return z; }

    /** relative: the neighbouring position on that face. */
    public BlockPos m_121945_(Direction d) { return new BlockPos(x + d.dx, y + d.dy, z + d.dz); }

    @Override
    public boolean equals(Object o) { return o instanceof BlockPos p && p.x == x && p.y == y && p.z == z; }

    @Override
    public int hashCode() { return (y + z * 31) * 31 + x; }

    @Override
    public String toString() { return "BlockPos{x=" + x + ", y=" + y + ", z=" + z + "}"; }
}
