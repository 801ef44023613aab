// Stand-in for Architectury's Registrar: registers entries into the Minecraft registry it wraps.
package dev.architectury.registry.registries;

import java.util.function.Supplier;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceLocation;

public class Registrar<T> {
    private final Registry<T> registry;

    public Registrar(Registry<T> registry) {
        this.registry = registry;
    }

    /** Adds the supplied value under id right away; the returned supplier reads it back from the registry. */
    @SuppressWarnings("unchecked")
    public <E extends T> RegistrySupplier<E> register(ResourceLocation id, Supplier<E> supplier) {
        Registry.register(registry, id, supplier.get());
        return new RegistrySupplier<>() {
            @Override
            public ResourceLocation getId() {
                return id;
            }

            @Override
            public E get() {
                return (E) registry.get(id);
            }
        };
    }
}
