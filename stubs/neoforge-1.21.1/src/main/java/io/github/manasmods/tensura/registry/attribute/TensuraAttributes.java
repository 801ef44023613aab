// Stand-in for Tensura's TensuraAttributes: the barrier attribute; its value is taken off each incoming hit.
package io.github.manasmods.tensura.registry.attribute;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.RangedAttribute;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class TensuraAttributes {
    public static final DeferredRegister<Attribute> ATTRIBUTES = DeferredRegister.create(Registries.ATTRIBUTE, "tensura");

    public static final DeferredHolder<Attribute, Attribute> MULTILAYER_BARRIER = ATTRIBUTES.register("multilayer_barrier",
            () -> new RangedAttribute("attribute.name.tensura.multilayer_barrier", 0.0, 0.0, 1_000_000_000.0).setSyncable(true));

    private TensuraAttributes() {
    }
}
