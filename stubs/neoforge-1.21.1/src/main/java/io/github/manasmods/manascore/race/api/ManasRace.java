// Stand-in for ManasCore's ManasRace: a race registry entry with intrinsic skills, evolutions and the hooks the host calls.
package io.github.manasmods.manascore.race.api;

import io.github.manasmods.manascore.skill.api.ManasSkill;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;

import java.util.List;

public abstract class ManasRace {
    public ResourceLocation getRegistryName() {
        return RaceAPI.getRaceRegistry().getKey(this);
    }

    public ManasRaceInstance createDefaultInstance() {
        return new ManasRaceInstance(this);
    }

    /** Learned when the race is set. */
    public List<ManasSkill> getIntrinsicSkills(ManasRaceInstance instance, LivingEntity entity) {
        return List.of();
    }

    public List<ManasRace> getNextEvolutions(ManasRaceInstance instance, LivingEntity entity) {
        return List.of();
    }

    public List<ManasRace> getPreviousEvolutions(ManasRaceInstance instance, LivingEntity entity) {
        return List.of();
    }

    /** Checks and pays the requirements for the entity, now of race previous, to evolve into this race. */
    public boolean tryEvolveFrom(ManasRaceInstance previous, LivingEntity entity) {
        return true;
    }

    /** Runs right after the entity became this race. */
    public void onRaceSet(ManasRaceInstance instance, LivingEntity entity) {
    }

    /** Runs after an evolution into this race. */
    public void triggerEvolutionRewards(ManasRaceInstance instance, LivingEntity entity) {
    }
}
