// Stand-in for Minecraft 1.21.1's MappedRegistry: the concrete registry; a new one is listed in BuiltInRegistries.REGISTRY.
package net.minecraft.core;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;

public class MappedRegistry<T> extends Registry<T> {
    @SuppressWarnings({"unchecked", "rawtypes"})
    public MappedRegistry(ResourceKey<? extends Registry<T>> key) {
        super(key);
        if (BuiltInRegistries.REGISTRY != null) {
            Registry.register((Registry) BuiltInRegistries.REGISTRY, key.location(), this);
        }
    }
}
