// Stand-in for Tensura's race template: energy ranges, flight, alignment, learnable skills and weighted evolution requirements.
package io.github.manasmods.tensura.race.template;

import com.mojang.datafixers.util.Pair;
import io.github.manasmods.manascore.race.api.ManasRace;
import io.github.manasmods.manascore.race.api.ManasRaceInstance;
import io.github.manasmods.tensura.ability.TensuraSkill;
import io.github.manasmods.tensura.storage.Alignment;
import io.github.manasmods.tensura.storage.TensuraStorages;
import io.github.manasmods.tensura.storage.ep.ExistenceStorage;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

import java.util.List;
import java.util.Map;

public abstract class TensuraRace extends ManasRace {
    public abstract Pair<Double, Double> getBaseAuraRange();

    public abstract Pair<Double, Double> getBaseMagiculeRange();

    public boolean canFly() {
        return false;
    }

    public Alignment getAlignment() {
        return Alignment.HUMAN;
    }

    /** Skills the race may acquire later, when their acquiring requirement is met. */
    public List<TensuraSkill> getIntrinsicLearnable(ManasRaceInstance instance, LivingEntity entity) {
        return List.of();
    }

    /** Requirement -> weight; the evolution needs the weighted progress to reach 1. */
    public Map<EvolutionRequirement, Float> getEvolutionRequirements(ManasRaceInstance previous, LivingEntity entity) {
        return Map.of();
    }

    public double getEvolutionProgress(ManasRaceInstance previous, LivingEntity entity) {
        Map<EvolutionRequirement, Float> reqs = getEvolutionRequirements(previous, entity);
        if (reqs.isEmpty()) return 1.0;
        double total = 0;
        for (Map.Entry<EvolutionRequirement, Float> e : reqs.entrySet()) total += e.getKey().getProgress(entity) * e.getValue();
        return total;
    }

    @Override
    public boolean tryEvolveFrom(ManasRaceInstance previous, LivingEntity entity) {
        if (getEvolutionProgress(previous, entity) < 1.0 - 1e-6) return false; // float weights sum to 1 only within rounding
        getEvolutionRequirements(previous, entity).keySet().forEach(r -> r.consume(entity));
        return true;
    }

    /** Rolls the race's magicule and aura within their ranges and applies flight and alignment. */
    @Override
    public void onRaceSet(ManasRaceInstance instance, LivingEntity entity) {
        ExistenceStorage ex = TensuraStorages.getExistence(entity);
        ex.setRaceEnergy(roll(getBaseMagiculeRange(), entity), roll(getBaseAuraRange(), entity));
        ex.setAlignment(getAlignment());
        if (canFly() && entity instanceof Player player && !player.getAbilities().mayfly) {
            player.getAbilities().mayfly = true;
            player.onUpdateAbilities();
        }
    }

    /** An evolution heals fully. */
    @Override
    public void triggerEvolutionRewards(ManasRaceInstance instance, LivingEntity entity) {
        entity.setHealth(entity.getMaxHealth());
    }

    private static double roll(Pair<Double, Double> range, LivingEntity entity) {
        return range.getFirst() + entity.getRandom().nextDouble() * (range.getSecond() - range.getFirst());
    }
}
