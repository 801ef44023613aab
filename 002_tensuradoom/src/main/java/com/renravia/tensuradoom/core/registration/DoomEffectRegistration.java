/*
 * Registers the mod's mob effects under the tensuradoom namespace with a NeoForge deferred
 * register. Each holder resolves only after register binds the register to the mod event bus.
 * SkillRegistration.register makes that call, so this class's register is not called on its own.
 */
package com.renravia.tensuradoom.core.registration;

import com.renravia.tensuradoom.effects.ConquerorsCoatingEffect;
import com.renravia.tensuradoom.effects.KnockedOutEffect;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.effect.MobEffect;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class DoomEffectRegistration {
    /**
     * Stays private so that SkillRegistration.register does the binding. The public holders are
     * how other code reaches the effects once registration has fired.
     */
    private static final DeferredRegister<MobEffect> EFFECTS =
            DeferredRegister.create(BuiltInRegistries.MOB_EFFECT, "tensuradoom");

    public static final DeferredHolder<MobEffect, ConquerorsCoatingEffect> CONQUERORS_COATING =
            EFFECTS.register("conquerors_coating", ConquerorsCoatingEffect::new);
    public static final DeferredHolder<MobEffect, KnockedOutEffect> KNOCKED_OUT =
            EFFECTS.register("knocked_out", KnockedOutEffect::new);

    private DoomEffectRegistration() {
    }

    public static void register(IEventBus modEventBus) {
        EFFECTS.register(modEventBus);
    }
}
