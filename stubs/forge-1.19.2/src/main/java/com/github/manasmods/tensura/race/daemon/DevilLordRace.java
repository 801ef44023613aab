// Stand-in for Tensura's DevilLordRace: the last daemon evolution.
package com.github.manasmods.tensura.race.daemon;

import com.github.manasmods.tensura.capability.race.TensuraPlayerCapability;
import com.github.manasmods.tensura.race.Race;
import com.mojang.datafixers.util.Pair;

import net.minecraft.world.entity.player.Player;

public class DevilLordRace extends Race {
    /** Base EP (magicule + aura) needed to become a Devil Lord. */
    private static final double EP_REQUIREMENT = 10_000_000.0;

    @Override
    public double getBaseHealth() {
        return 2000.0;
    }

    @Override
    public double getBaseAttackDamage() {
        return 15.0;
    }

    @Override
    public double getMovementSpeed() {
        return 0.12;
    }

    @Override
    public Pair<Double, Double> getBaseAuraRange() {
        return Pair.of(1_000_000.0, 2_000_000.0);
    }

    @Override
    public Pair<Double, Double> getBaseMagiculeRange() {
        return Pair.of(1_000_000.0, 2_000_000.0);
    }

    @Override
    public boolean isSpiritual() {
        return true;
    }

    @Override
    public double getEvolutionPercentage(Player player) {
        return Math.min(100.0, TensuraPlayerCapability.getBaseEP(player) / EP_REQUIREMENT * 100.0);
    }
}
