// Stand-in for Minecraft 1.19.2's AABB: an axis-aligned box used for entity queries.
package net.minecraft.world.phys;

public class AABB {
    public final double f_82288_, f_82289_, f_82290_, f_82291_, f_82292_, f_82293_;

    public AABB(double x1, double y1, double z1, double x2, double y2, double z2) {
        this.f_82288_ = Math.min(x1, x2);
        this.f_82289_ = Math.min(y1, y2);
        this.f_82290_ = Math.min(z1, z2);
        this.f_82291_ = Math.max(x1, x2);
        this.f_82292_ = Math.max(y1, y2);
        this.f_82293_ = Math.max(z1, z2);
    }

    public AABB(Vec3 a, Vec3 b) {
        this(a.f_82479_, a.f_82480_, a.f_82481_, b.f_82479_, b.f_82480_, b.f_82481_);
    }

    /** inflate */
    public AABB m_82400_(double d) {
        return new AABB(f_82288_ - d, f_82289_ - d, f_82290_ - d, f_82291_ + d, f_82292_ + d, f_82293_ + d);
    }

    /** expandTowards: stretches the box along the vector. */
    public AABB m_82369_(Vec3 v) {
        double x1 = f_82288_, y1 = f_82289_, z1 = f_82290_, x2 = f_82291_, y2 = f_82292_, z2 = f_82293_;
        if (v.f_82479_ < 0) x1 += v.f_82479_; else x2 += v.f_82479_;
        if (v.f_82480_ < 0) y1 += v.f_82480_; else y2 += v.f_82480_;
        if (v.f_82481_ < 0) z1 += v.f_82481_; else z2 += v.f_82481_;
        return new AABB(x1, y1, z1, x2, y2, z2);
    }

    /** intersects */
    public boolean m_82381_(AABB o) {
        return f_82288_ < o.f_82291_ && f_82291_ > o.f_82288_ && f_82289_ < o.f_82292_ && f_82292_ > o.f_82289_ && f_82290_ < o.f_82293_ && f_82293_ > o.f_82290_;
    }

    /** clip: where the segment from a to b first enters the box, if it does. */
    public java.util.Optional<Vec3> m_82371_(Vec3 a, Vec3 b) {
        double[] from = {a.f_82479_, a.f_82480_, a.f_82481_}, d = {b.f_82479_ - a.f_82479_, b.f_82480_ - a.f_82480_, b.f_82481_ - a.f_82481_};
        double[] min = {f_82288_, f_82289_, f_82290_}, max = {f_82291_, f_82292_, f_82293_};
        double enter = 0, leave = 1;
        for (int i = 0; i < 3; i++) {
            if (d[i] == 0) {
                if (from[i] < min[i] || from[i] > max[i]) return java.util.Optional.empty();
                continue;
            }
            double t1 = (min[i] - from[i]) / d[i], t2 = (max[i] - from[i]) / d[i];
            enter = Math.max(enter, Math.min(t1, t2));
            leave = Math.min(leave, Math.max(t1, t2));
        }
        // When a lies inside the box, enter stays 0 and a itself is returned; Minecraft's
        // AABB.clip reports only a crossing into a face, so it gives empty there.
        return enter > leave ? java.util.Optional.empty() : java.util.Optional.of(new Vec3(from[0] + d[0] * enter, from[1] + d[1] * enter, from[2] + d[2] * enter));
    }

    @Override
    public String toString() {
        return "AABB[" + f_82288_ + ", " + f_82289_ + ", " + f_82290_ + "] -> [" + f_82291_ + ", " + f_82292_ + ", " + f_82293_ + "]";
    }
}
