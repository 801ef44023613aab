// Stand-in for Tensura's TensuraRaces: the Tensura races the addon names, added through ManasCore's race registrar.
package io.github.manasmods.tensura.registry.race;

import dev.architectury.registry.registries.RegistrySupplier;
import io.github.manasmods.manascore.race.api.ManasRace;
import io.github.manasmods.manascore.race.impl.RaceRegistry;
import io.github.manasmods.tensura.race.demon.DevilLordRace;
import net.minecraft.resources.ResourceLocation;

public final class TensuraRaces {
    public static final RegistrySupplier<ManasRace> DEVIL_LORD =
            RaceRegistry.RACES.register(ResourceLocation.fromNamespaceAndPath("tensura", "devil_lord"), DevilLordRace::new);

    private TensuraRaces() {
    }

    /** Loads this class, registering its races. */
    public static void init() {
    }
}
