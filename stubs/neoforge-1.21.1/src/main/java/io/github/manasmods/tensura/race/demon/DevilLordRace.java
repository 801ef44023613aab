// Stand-in for Tensura's DevilLordRace: a majin demon race, the top of its line among the races present here.
package io.github.manasmods.tensura.race.demon;

import com.mojang.datafixers.util.Pair;
import io.github.manasmods.manascore.race.api.ManasRace;
import io.github.manasmods.manascore.race.api.ManasRaceInstance;
import io.github.manasmods.tensura.race.template.EvolutionRequirement;
import io.github.manasmods.tensura.race.template.TensuraRace;
import io.github.manasmods.tensura.storage.Alignment;
import net.minecraft.world.entity.LivingEntity;

import java.util.List;
import java.util.Map;

public class DevilLordRace extends TensuraRace {
    @Override
    public Pair<Double, Double> getBaseAuraRange() {
        return Pair.of(1_000_000D, 1_500_000D);
    }

    @Override
    public Pair<Double, Double> getBaseMagiculeRange() {
        return Pair.of(2_000_000D, 3_000_000D);
    }

    @Override
    public boolean canFly() {
        return true;
    }

    @Override
    public Alignment getAlignment() {
        return Alignment.MAJIN;
    }

    /** No further race of this line is registered here; addons append theirs. */
    @Override
    public List<ManasRace> getNextEvolutions(ManasRaceInstance instance, LivingEntity entity) {
        return List.of();
    }

    @Override
    public Map<EvolutionRequirement, Float> getEvolutionRequirements(ManasRaceInstance previous, LivingEntity entity) {
        return Map.of(new EvolutionRequirement.EPRequirement(4_000_000D), 1.0F);
    }
}
