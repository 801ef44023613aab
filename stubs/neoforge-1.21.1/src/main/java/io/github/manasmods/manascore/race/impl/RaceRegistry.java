// Stand-in for ManasCore's RaceRegistry: the registrar through which mods add races.
package io.github.manasmods.manascore.race.impl;

import dev.architectury.registry.registries.Registrar;
import io.github.manasmods.manascore.ManasCore;
import io.github.manasmods.manascore.race.api.ManasRace;

public final class RaceRegistry {
    public static final Registrar<ManasRace> RACES = ManasCore.RACE_REGISTRAR;

    private RaceRegistry() {
    }
}
