// Stand-in for ManasCore's race storage of one entity: its race, set or evolved with the race's hooks; saved with the entity.
package io.github.manasmods.manascore.race.api;

import io.github.manasmods.manascore.skill.api.ManasSkill;
import io.github.manasmods.manascore.skill.api.SkillAPI;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.LivingEntity;

import java.util.Optional;

public class Races {
    private final LivingEntity owner;
    private ManasRaceInstance race;

    public Races(LivingEntity owner) {
        this.owner = owner;
    }

    public Optional<ManasRaceInstance> getRace() {
        return Optional.ofNullable(race);
    }

    /** Sets the race, learns its intrinsic skills and runs its onRaceSet hook. */
    public ManasRaceInstance setRace(ManasRace newRace) {
        race = newRace.createDefaultInstance();
        for (ManasSkill skill : newRace.getIntrinsicSkills(race, owner)) {
            if (skill != null) SkillAPI.getSkillsFrom(owner).learnSkill(skill.createDefaultInstance());
        }
        newRace.onRaceSet(race, owner);
        return race;
    }

    /** Evolves into target when it is one of the current race's next evolutions and its requirements are met. */
    public boolean evolveRace(ManasRace target) {
        if (race == null || !race.getRace().getNextEvolutions(race, owner).contains(target)) return false;
        if (!target.tryEvolveFrom(race, owner)) return false;
        target.triggerEvolutionRewards(setRace(target), owner);
        return true;
    }

    public CompoundTag toNBT() {
        CompoundTag nbt = new CompoundTag();
        if (race != null) nbt.put("race", race.toNBT());
        return nbt;
    }

    public void fromNBT(CompoundTag nbt) {
        race = nbt.contains("race") ? ManasRaceInstance.fromNBT(nbt.getCompound("race")) : null;
    }
}
