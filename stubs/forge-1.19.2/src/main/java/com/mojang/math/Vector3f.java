// Stand-in for Mojang's Vector3f (1.19.2): a float vector; the unit axes make rotations.
package com.mojang.math;

public class Vector3f {
    /** XP: the +X axis */
    public static final Vector3f f_122223_ = new Vector3f(1.0F, 0.0F, 0.0F);
    /** YP: the +Y axis */
    public static final Vector3f f_122225_ = new Vector3f(0.0F, 1.0F, 0.0F);
    private final float x, y, z;

    public Vector3f(float x, float y, float z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public float m_122239_() { return x; }

    public float m_122260_() { return y; }

    public float m_122269_() { return z; }

    /** rotationDegrees: the rotation by that many degrees about this axis. */
    public Quaternion m_122240_(float degrees) { return new Quaternion(this, degrees, true); }
}
