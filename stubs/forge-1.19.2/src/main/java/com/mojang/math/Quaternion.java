// Stand-in for Mojang's Quaternion (1.19.2): a rotation.
package com.mojang.math;

public class Quaternion {
    private final float i, j, k, r;

    /** A rotation by the angle about the axis. */
    public Quaternion(Vector3f axis, float angle, boolean degrees) {
        if (degrees) angle *= (float) (Math.PI / 180.0);
        float s = (float) Math.sin(angle / 2.0F);
        this.i = axis.m_122239_() * s;
        this.j = axis.m_122260_() * s;
        this.k = axis.m_122269_() * s;
        this.r = (float) Math.cos(angle / 2.0F);
    }




}
