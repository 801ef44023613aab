// Stand-in for Minecraft 1.19.2's ParticleTypes: the vanilla particles the mod shows.
package net.minecraft.core.particles;

public class ParticleTypes {
    public static final SimpleParticleType f_123762_ = new SimpleParticleType("minecraft:smoke");
    public static final SimpleParticleType f_123813_ = new SimpleParticleType("minecraft:explosion");
    public static final SimpleParticleType f_123815_ = new SimpleParticleType("minecraft:firework");
}
