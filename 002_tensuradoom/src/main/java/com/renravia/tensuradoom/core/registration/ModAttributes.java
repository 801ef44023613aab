/*
 * Declares the mod's custom entity attributes in a NeoForge deferred register. The holder becomes
 * usable once register binds the register to the mod event bus. DoomEntityAttributes then attaches
 * the attribute to players.
 */
package com.renravia.tensuradoom.core.registration;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.RangedAttribute;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class ModAttributes {
    public static final DeferredRegister<Attribute> ATTRIBUTES = DeferredRegister.create(Registries.ATTRIBUTE, "tensuradoom");

    /**
     * The default is 1.0 and the range is 0.0 to Double.MAX_VALUE, so RangedAttribute clamps any
     * negative result to 0. Being syncable, the value is also sent to clients.
     */
    public static final DeferredHolder<Attribute, Attribute> BULLET_DAMAGE_MULTIPLIER =
            ATTRIBUTES.register("bullet_damage_multiplier", () ->
                    new RangedAttribute("attribute.name.tensuradoom.bullet_damage_multiplier", 1.0, 0.0, Double.MAX_VALUE)
                            .setSyncable(true));

    private ModAttributes() {
    }

    public static void register(IEventBus modEventBus) {
        ATTRIBUTES.register(modEventBus);
    }
}
