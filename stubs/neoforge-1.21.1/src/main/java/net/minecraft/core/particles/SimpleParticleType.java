// Stand-in for Minecraft 1.21.1's SimpleParticleType: a particle type with no settings (its own options).
package net.minecraft.core.particles;

public class SimpleParticleType extends ParticleType<SimpleParticleType> implements ParticleOptions {
    protected SimpleParticleType() {
    }

    @Override
    public SimpleParticleType getType() {
        return this;
    }
}
