// Stand-in for Minecraft 1.19.2's Registry: here only the registry type and the key of the
// dimension registry; the registries themselves are Forge's (ForgeRegistries).
package net.minecraft.core;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public abstract class Registry<T> {
    public static final ResourceKey<Registry<net.minecraft.world.level.Level>> f_122819_ = ResourceKey.m_135788_(new ResourceLocation("dimension"));
}
