/*
 * Registers one attribute, bullet_damage_multiplier, in the tensuradoom namespace; the
 * RegistryObject resolves only after register has attached ATTRIBUTES to the mod bus and the
 * attribute registry has been filled.
 */
package com.renravia.tensuradoom.core.registration;

import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.RangedAttribute;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModAttributes {
    public static final DeferredRegister<Attribute> ATTRIBUTES = DeferredRegister.create(ForgeRegistries.ATTRIBUTES, "tensuradoom");

    /**
     * Base value 1.0, bounds 0.0 to Double.MAX_VALUE; RangedAttribute clamps to these, so
     * modifiers that would give -0.5 yield 0.0.
     */
    public static final RegistryObject<Attribute> BULLET_DAMAGE_MULTIPLIER = ATTRIBUTES.register("bullet_damage_multiplier",
            () -> new RangedAttribute("attribute.name.bullet_damage_multiplier", 1.0D, 0.0D, Double.MAX_VALUE)
                    .m_22084_(true)
    );

    public static void register(IEventBus eventBus) {
        ATTRIBUTES.register(eventBus);
    }
}
