// Stand-in for Minecraft 1.21.1's RegistryAccess: every registry by key, static ones and the world's data-driven ones alike.
package net.minecraft.core;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.enchantment.Enchantment;

public final class RegistryAccess implements HolderLookup.Provider {
    public static final RegistryAccess INSTANCE = new RegistryAccess();

    static {
        // The data-driven registries of a world.
        net.minecraft.world.damagesource.DamageTypes.bootstrap();
        // Enchantments go into the root registry here, with only these two entries; vanilla loads
        // enchantments per world from data packs, outside BuiltInRegistries.REGISTRY.
        Registry<Enchantment> enchantments = new MappedRegistry<>(net.minecraft.core.registries.Registries.ENCHANTMENT);
        Registry.register(enchantments, ResourceLocation.withDefaultNamespace("sharpness"), new Enchantment(Component.translatable("enchantment.minecraft.sharpness"), 5));
        Registry.register(enchantments, ResourceLocation.withDefaultNamespace("unbreaking"), new Enchantment(Component.translatable("enchantment.minecraft.unbreaking"), 3));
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
