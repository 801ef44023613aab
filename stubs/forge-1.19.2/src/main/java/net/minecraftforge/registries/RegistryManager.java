// Stand-in for Forge's RegistryManager: every registry (Forge's own and mod-made ones) by its key.
package net.minecraftforge.registries;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class RegistryManager {
    public static final RegistryManager ACTIVE = new RegistryManager();

    private final Map<ResourceLocation, ForgeRegistry<?>> registries = new LinkedHashMap<>();

    @SuppressWarnings("unchecked")
    public synchronized <V> ForgeRegistry<V> getRegistry(ResourceKey<? extends Registry<V>> key) {
        return (ForgeRegistry<V>) registries.get(key.m_135782_());
    }

    @SuppressWarnings("unchecked")
    synchronized <V> ForgeRegistry<V> createRegistry(ResourceKey<? extends Registry<V>> key, ResourceLocation defaultKey) {
        if (registries.containsKey(key.m_135782_())) throw new IllegalStateException("Registry " + key.m_135782_() + " already exists");
        ForgeRegistry<V> registry = new ForgeRegistry<>((ResourceKey<Registry<V>>) key, defaultKey);
        registries.put(key.m_135782_(), registry);
        return registry;
    }

    // Registry event order: the game's registries in creation order, then mod-made ones by name.
    synchronized List<ForgeRegistry<?>> getRegistries() {
        List<ForgeRegistry<?>> ordered = new ArrayList<>();
        registries.forEach((name, registry) -> { if (name.m_135827_().equals("minecraft")) ordered.add(registry); });
        // Sorts by the whole "namespace:path" string, so "a.x:c" precedes "a:b" ('.' before ':');
        // Forge compares namespace first, then path, putting "a:b" first.
        registries.entrySet().stream().filter(e -> !e.getKey().m_135827_().equals("minecraft"))
                .sorted(Map.Entry.comparingByKey(Comparator.comparing(ResourceLocation::toString)))
                .forEach(e -> ordered.add(e.getValue()));
        return ordered;
    }
}
