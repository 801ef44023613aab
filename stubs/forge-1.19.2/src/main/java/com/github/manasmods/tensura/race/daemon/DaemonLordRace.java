// Stand-in for Tensura's DaemonLordRace: an awakened daemon (true demon lord) that can evolve into a Devil Lord.
package com.github.manasmods.tensura.race.daemon;

import com.github.manasmods.tensura.capability.race.TensuraPlayerCapability;
import com.github.manasmods.tensura.race.Race;
import com.github.manasmods.tensura.registry.race.TensuraRaces;
import com.mojang.datafixers.util.Pair;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.entity.player.Player;

public class DaemonLordRace extends Race {
    /** Base EP (magicule + aura) needed to awaken as a Daemon Lord. */
    private static final double EP_REQUIREMENT = 1_000_000.0;

    @Override
    public double getBaseHealth() {
        return 500.0;
    }

    @Override
    public double getBaseAttackDamage() {
        return 10.0;
    }

    @Override
    public double getMovementSpeed() {
        return 0.12;
    }

    @Override
    public Pair<Double, Double> getBaseAuraRange() {
        return Pair.of(400_000.0, 600_000.0);
    }

    @Override
    public Pair<Double, Double> getBaseMagiculeRange() {
        return Pair.of(400_000.0, 600_000.0);
    }

    @Override
    public List<Race> getNextEvolutions(Player player) {
        List<Race> list = new ArrayList<>();
        list.add(TensuraRaces.DEVIL_LORD.get());
        return list;
    }

    @Override
    public double getEvolutionPercentage(Player player) {
        return Math.min(100.0, TensuraPlayerCapability.getBaseEP(player) / EP_REQUIREMENT * 100.0);
    }
}
