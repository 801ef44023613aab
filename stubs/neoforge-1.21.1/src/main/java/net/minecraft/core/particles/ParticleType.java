// Stand-in for Minecraft 1.21.1's ParticleType: a registered kind of particle.
package net.minecraft.core.particles;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public abstract class ParticleType<T extends ParticleOptions> {
    @Override
    public String toString() {
        ResourceLocation id = BuiltInRegistries.PARTICLE_TYPE.getKey(this);
        return id == null ? "unregistered_particle" : id.toString();
    }
}
