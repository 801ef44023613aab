/*
 * Registers the mod's sound events in a NeoForge deferred register. Each event is built from its
 * name by one helper, and register binds the register to the mod event bus.
 */
package com.renravia.tensuradoom.core.registration;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class SoundRegistration {
    private static final DeferredRegister<SoundEvent> SOUNDS =
            DeferredRegister.create(BuiltInRegistries.SOUND_EVENT, "tensuradoom");

    /**
     * Each id, such as tensuradoom:m4a1_shoot, is the key the client uses to find the sound in the
     * resource pack's sound definitions. A name with no matching definition plays nothing.
     */
    public static final DeferredHolder<SoundEvent, SoundEvent> M4A1_SHOOT = registerSoundEvent("m4a1_shoot");
    public static final DeferredHolder<SoundEvent, SoundEvent> M95_SHOOT = registerSoundEvent("m95_shoot");
    public static final DeferredHolder<SoundEvent, SoundEvent> HAO_BURST = registerSoundEvent("hao_burst");
    public static final DeferredHolder<SoundEvent, SoundEvent> SHANKS_BURST = registerSoundEvent("shanks_burst");
    public static final DeferredHolder<SoundEvent, SoundEvent> BUSO = registerSoundEvent("buso");

    /**
     * The same string is used both as the registry path and as the sound event location, so the
     * two can never drift apart. A variable-range event has no fixed range: how far it carries
     * depends on the volume it is played at. At volume 1.0 that is the vanilla default of 16
     * blocks, and at volume 2.0 it is about 32 blocks.
     */
    private static DeferredHolder<SoundEvent, SoundEvent> registerSoundEvent(String name) {
        return SOUNDS.register(name, () -> SoundEvent.createVariableRangeEvent(
                ResourceLocation.fromNamespaceAndPath("tensuradoom", name)));
    }

    private SoundRegistration() {
    }

    public static void register(IEventBus modEventBus) {
        SOUNDS.register(modEventBus);
    }
}
