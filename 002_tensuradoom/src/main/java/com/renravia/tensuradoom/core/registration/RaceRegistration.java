/*
 * Registers the gun devil race in the ManasCore race registry through a static field. The entry is
 * only created when the class is initialised, which is why touch exists. It must be called during
 * setup, before the race registry is frozen.
 */
package com.renravia.tensuradoom.core.registration;

import com.renravia.tensuradoom.race.GunDevilRace;

import dev.architectury.registry.registries.RegistrySupplier;

import io.github.manasmods.manascore.race.api.ManasRace;
import io.github.manasmods.manascore.race.impl.RaceRegistry;

import net.minecraft.resources.ResourceLocation;

public final class RaceRegistration {
    /**
     * The id is tensuradoom:gun_devil, and the supplier builds a new GunDevilRace when the
     * registry populates.
     */
    public static final RegistrySupplier<ManasRace> GUN_DEVIL =
            RaceRegistry.RACES.register(ResourceLocation.fromNamespaceAndPath("tensuradoom", "gun_devil"), GunDevilRace::new);

    private RaceRegistration() {
    }

    public static void touch() {
        // Forces this class to load so its static race entry gets registered.
    }
}
