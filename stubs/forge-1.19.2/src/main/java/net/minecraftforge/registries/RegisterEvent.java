// Stand-in for Forge's RegisterEvent: posted on each mod bus once per registry; listeners add entries for that registry.
package net.minecraftforge.registries;

import java.util.function.Consumer;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.fml.ModLoadingContext;

public class RegisterEvent extends Event {
    private final ForgeRegistry<?> registry;

    RegisterEvent(ForgeRegistry<?> registry) {
        this.registry = registry;
    }

    public ResourceKey<? extends Registry<?>> getRegistryKey() {
        return registry.getRegistryKey();
    }

    @SuppressWarnings("unchecked")
    public <T> IForgeRegistry<T> getForgeRegistry() {
        return (IForgeRegistry<T>) registry;
    }

    @SuppressWarnings("unchecked")
    public <T> void register(ResourceKey<? extends Registry<T>> key, Consumer<RegisterHelper<T>> consumer) {
        if (!key.m_135782_().equals(registry.getRegistryKey().m_135782_())) return;
        ForgeRegistry<T> target = (ForgeRegistry<T>) registry;
        consumer.accept(new RegisterHelper<T>() {
            @Override
            public void register(String name, T value) {
                register(new ResourceLocation(ModLoadingContext.get().getActiveNamespace(), name), value);
            }

            @Override
            public void register(ResourceLocation name, T value) {
                target.register(name, value);
            }
        });
    }

    public interface RegisterHelper<T> {
        void register(String name, T value);

        void register(ResourceLocation name, T value);
    }
}
