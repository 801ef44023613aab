/*
 * Keeps a deferred item register in the tensuradoom namespace and attaches it to the mod event bus
 * in register; because the field is private, only this class can add items to it.
 */
package com.renravia.tensuradoom.core.registration;

import net.minecraft.world.item.Item;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;

public class ItemRegistration {
    private static final DeferredRegister<Item> ITEMS =
            DeferredRegister.create(ForgeRegistries.ITEMS, "tensuradoom");

    public static void register(IEventBus eventBus) {
        ITEMS.register(eventBus);
    }
}
