/*
 * Holds a deferred register for point-of-interest types in the tensuradoom namespace; register
 * attaches it to the mod event bus so entries added to POI are created when Forge fills that
 * registry.
 */
package com.renravia.tensuradoom.core.registration;

import net.minecraft.world.entity.ai.village.poi.PoiType;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;

public class DimensionRegistration {
    public static final DeferredRegister<PoiType> POI = DeferredRegister.create(ForgeRegistries.POI_TYPES, "tensuradoom");

    public static void register(IEventBus eventBus) {
        POI.register(eventBus);
    }
}
