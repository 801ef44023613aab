// Stand-in for NeoForge 21.1's RegistryBuilder: creates a new (mod) registry; it is listed in BuiltInRegistries.REGISTRY
// so DeferredRegisters for its key are filled by GameData.postRegisterEvents.
package net.neoforged.neoforge.registries;

import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;

public class RegistryBuilder<T> {
    private final ResourceKey<? extends Registry<T>> registryKey;

    public RegistryBuilder(ResourceKey<? extends Registry<T>> registryKey) {
        this.registryKey = registryKey;
    }

    public Registry<T> create() {
        return new MappedRegistry<>(registryKey);
    }
}
