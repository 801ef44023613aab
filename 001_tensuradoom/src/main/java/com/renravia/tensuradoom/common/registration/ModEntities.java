/*
 * Registers one entity type, visionary_gun, in the tensuradoom namespace through a deferred
 * register, and gives that type the attribute set built from LivingEntity. register must receive
 * the event bus that delivers both the deferred registration and EntityAttributeCreationEvent, or
 * the type will have no attributes.
 */
package com.renravia.tensuradoom.common.registration;

import com.renravia.tensuradoom.common.entity.VisionaryGunEntity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobCategory;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModEntities {
    public static final DeferredRegister<EntityType<?>> ENTITIES = DeferredRegister.create(
            ForgeRegistries.ENTITY_TYPES,
            "tensuradoom"
    );

    /**
     * The builder runs only when the supplier is invoked while the registry is being filled. The
     * string given to m_20712_ matches the registry name.
     */
    public static final RegistryObject<EntityType<VisionaryGunEntity>> VISIONARY_GUN =
            ENTITIES.register("visionary_gun", () ->
                    EntityType.Builder.<VisionaryGunEntity>m_20704_(VisionaryGunEntity::new, MobCategory.MISC)
                            .m_20699_(1.0f, 0.5f)
                            .m_20702_(64) // Tracking range
                            .m_20717_(1) // Update interval
                            .m_20712_("visionary_gun"));

    public static void register(IEventBus eventBus) {
        ENTITIES.register(eventBus);
        // Calling VISIONARY_GUN.get() works here because the entity registry is filled before this
        // event fires.
        eventBus.addListener((EntityAttributeCreationEvent event) -> event.put(VISIONARY_GUN.get(), LivingEntity.m_21183_().m_22265_()));
    }
}
