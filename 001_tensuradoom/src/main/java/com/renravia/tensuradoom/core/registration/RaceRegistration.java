/*
 * Adds the Gun Devil race to Tensura's race registry from a mod-bus RegisterEvent handler and
 * offers a typed lookup for it. register(IEventBus) does nothing; the race is added because the
 * annotated class is subscribed to the mod bus.
 */
package com.renravia.tensuradoom.core.registration;

import com.github.manasmods.tensura.registry.race.TensuraRaces;
import com.renravia.tensuradoom.race.GunDevilRace;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.RegisterEvent;

@Mod.EventBusSubscriber(modid = "tensuradoom", bus = Mod.EventBusSubscriber.Bus.MOD)
public class RaceRegistration {
    public static final ResourceLocation GUN_DEVIL = new ResourceLocation("tensuradoom", "gun_devil");

    public static void register(IEventBus eventBus) {}

    @SubscribeEvent
    public static void register(RegisterEvent event) {
        // RegisterEvent fires once per registry; passing the race registry key makes the lambda
        // run only for that registry.
        event.register(TensuraRaces.RACE_REGISTRY.get().getRegistryKey(), (helper) -> {
            helper.register("gun_devil", new GunDevilRace());
        });
    }

    public static GunDevilRace getGunDevilRace() {
        // Only works after the race registry event; the cast assumes the entry under GUN_DEVIL is
        // a GunDevilRace.
        return (GunDevilRace) TensuraRaces.RACE_REGISTRY.get().getValue(GUN_DEVIL);
    }
}
