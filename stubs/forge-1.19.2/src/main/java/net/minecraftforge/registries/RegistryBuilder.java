// Stand-in for Forge's RegistryBuilder: describes a mod-made registry for DeferredRegister.makeRegistry.
package net.minecraftforge.registries;

public class RegistryBuilder<T> {
}
