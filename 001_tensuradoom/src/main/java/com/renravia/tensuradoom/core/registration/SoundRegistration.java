/*
 * Registers two sound events, m4a1_shoot and m95_shoot, in the tensuradoom namespace.
 * registerSoundEvent uses each name both as the registry id and as the sound's location.
 */
package com.renravia.tensuradoom.core.registration;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class SoundRegistration {
    private static final DeferredRegister<SoundEvent> SOUNDS =
            DeferredRegister.create(ForgeRegistries.SOUND_EVENTS, "tensuradoom");

    /**
     * SOUNDS must be declared above these fields, since static initializers run in order.
     */
    public static final RegistryObject<SoundEvent> M4A1_SHOOT = registerSoundEvent("m4a1_shoot");
    public static final RegistryObject<SoundEvent> M95_SHOOT = registerSoundEvent("m95_shoot");

    private static RegistryObject<SoundEvent> registerSoundEvent(String name) {
        // The location tensuradoom:name must match an entry in the mod's sounds.json for the sound
        // to play.
        return SOUNDS.register(name, () -> new SoundEvent(new ResourceLocation("tensuradoom", name)));
    }

    public static void register(IEventBus eventBus) {
        SOUNDS.register(eventBus);
    }
}
