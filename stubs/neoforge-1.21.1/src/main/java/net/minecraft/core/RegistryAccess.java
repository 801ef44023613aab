// Stand-in for Minecraft 1.21.1's RegistryAccess: every registry by key, static ones and the world's data-driven ones alike.
package net.minecraft.core;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;

public final class RegistryAccess implements HolderLookup.Provider {
    public static final RegistryAccess INSTANCE = new RegistryAccess();

    static {
        // The data-driven registries of a world.
        net.minecraft.world.damagesource.DamageTypes.bootstrap();
        new MappedRegistry<>(net.minecraft.core.registries.Registries.ENCHANTMENT);
    }

    private RegistryAccess() {
    }

    @SuppressWarnings("unchecked")
    public <E> Registry<E> registryOrThrow(ResourceKey<? extends Registry<? extends E>> key) {
        Registry<?> reg = BuiltInRegistries.REGISTRY.get(key.location());
        if (reg == null) throw new IllegalStateException("Missing registry: " + key);
        return (Registry<E>) reg;
    }
}
