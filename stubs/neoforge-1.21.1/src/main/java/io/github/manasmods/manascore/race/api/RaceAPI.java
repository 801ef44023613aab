// Stand-in for ManasCore's RaceAPI: the race registry and each entity's race storage.
package io.github.manasmods.manascore.race.api;

import io.github.manasmods.manascore.ManasCore;
import net.minecraft.core.Registry;
import net.minecraft.world.entity.LivingEntity;

public final class RaceAPI {
    private RaceAPI() {
    }

    public static Registry<ManasRace> getRaceRegistry() {
        return ManasCore.RACE_REGISTRY;
    }

    public static Races getRaceFrom(LivingEntity entity) {
        return entity.getData(ManasCore.RACES.get());
    }
}
