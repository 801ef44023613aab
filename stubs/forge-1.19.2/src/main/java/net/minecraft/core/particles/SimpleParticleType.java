// Stand-in for Minecraft 1.19.2's SimpleParticleType: a particle without options.
package net.minecraft.core.particles;

public class SimpleParticleType implements ParticleOptions {
    private final String id;

    SimpleParticleType(String id) {
        this.id = id;
    }

    @Override
    public String m_5942_() { return id; }
}
