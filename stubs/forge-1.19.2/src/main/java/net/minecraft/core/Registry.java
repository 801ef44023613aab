// Stand-in for Minecraft 1.19.2's Registry: the registry type and the dimension registry key.
package net.minecraft.core;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public abstract class Registry<T> {
    public static final ResourceKey<Registry<net.minecraft.world.level.Level>> f_122819_ = ResourceKey.m_135788_(new ResourceLocation("dimension"));
}
