// Stand-in for Tensura's TensuraEntityTypes: the Tensura creatures the addon names, with their attributes.
package com.github.manasmods.tensura.registry.entity;

import com.github.manasmods.tensura.entity.CharybdisEntity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class TensuraEntityTypes {
    public static final DeferredRegister<EntityType<?>> ENTITY_TYPES = DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, "tensura");

    public static final RegistryObject<EntityType<CharybdisEntity>> CHARYBDIS = ENTITY_TYPES.register("charybdis",
            () -> EntityType.Builder.m_20704_(CharybdisEntity::new, MobCategory.MONSTER).m_20699_(12.0F, 8.0F).m_20712_("charybdis"));

    public static void attributes(EntityAttributeCreationEvent event) {
        event.put(CHARYBDIS.get(), AttributeSupplier.m_22244_().m_22268_(Attributes.f_22276_, 1000.0).m_22268_(Attributes.f_22281_, 30.0)
                .m_22266_(Attributes.f_22278_).m_22266_(Attributes.f_22279_).m_22266_(Attributes.f_22284_).m_22266_(Attributes.f_22285_).m_22265_());
    }
}
