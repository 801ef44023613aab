// Stand-in for Tensura's TensuraEntityTypes: the Tensura creatures the addon names (its clone, made by Tensura's cloning skills).
package io.github.manasmods.tensura.registry.entity;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobCategory;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class TensuraEntityTypes {
    public static final DeferredRegister<EntityType<?>> ENTITY_TYPES = DeferredRegister.create(BuiltInRegistries.ENTITY_TYPE, "tensura");

    public static final DeferredHolder<EntityType<?>, EntityType<Mob>> CLONE_DEFAULT = ENTITY_TYPES.register("clone_default",
            () -> EntityType.Builder.<Mob>of(Mob::new, MobCategory.CREATURE).sized(0.6F, 1.8F).build("clone_default"));

    private TensuraEntityTypes() {
    }
}
