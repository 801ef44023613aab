// Stand-in for Architectury's RegistrySupplier: a registered entry's id and its value, read from the registry.
package dev.architectury.registry.registries;

import java.util.function.Supplier;
import net.minecraft.resources.ResourceLocation;

public interface RegistrySupplier<T> extends Supplier<T> {
    ResourceLocation getId();
}
