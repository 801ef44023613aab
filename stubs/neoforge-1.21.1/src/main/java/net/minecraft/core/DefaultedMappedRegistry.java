// Stand-in for Minecraft 1.21.1's DefaultedMappedRegistry: unknown ids answer the default entry (air, pig).
package net.minecraft.core;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class DefaultedMappedRegistry<T> extends MappedRegistry<T> {
    private final ResourceLocation defaultKey;

    public DefaultedMappedRegistry(String defaultKey, ResourceKey<? extends Registry<T>> key) {
        super(key);
        this.defaultKey = ResourceLocation.parse(defaultKey);
    }

    @Override
    public T get(ResourceLocation id) {
        T value = super.get(id);
        return value != null ? value : super.get(defaultKey);
    }

    @Override
    public ResourceLocation getKey(T value) {
        ResourceLocation id = super.getKey(value);
        return id != null ? id : defaultKey;
    }
}
