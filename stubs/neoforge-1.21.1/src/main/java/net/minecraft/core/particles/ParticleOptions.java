// Stand-in for Minecraft 1.21.1's ParticleOptions: a particle to show (its type and settings).
package net.minecraft.core.particles;

public interface ParticleOptions {
    ParticleType<?> getType();
}
