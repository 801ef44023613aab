// Stand-in for Tensura's Race: a race registry entry with base stats, magicule/aura ranges, intrinsic skills and evolutions.
package com.github.manasmods.tensura.race;

import com.github.manasmods.tensura.ability.TensuraSkill;
import com.github.manasmods.tensura.capability.race.TensuraPlayerCapability;
import com.mojang.datafixers.util.Pair;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.entity.player.Player;

public class Race {
    public double getBaseHealth() {
        return 20.0;
    }

    public double getBaseAttackDamage() {
        return 1.0;
    }

    public double getBaseAttackSpeed() {
        return 4.0;
    }

    public double getKnockbackResistance() {
        return 0.0;
    }

    public double getMovementSpeed() {
        return 0.1;
    }

    public Pair<Double, Double> getBaseAuraRange() {
        return Pair.of(100.0, 200.0);
    }

    public Pair<Double, Double> getBaseMagiculeRange() {
        return Pair.of(100.0, 200.0);
    }

    public boolean isSpiritual() {
        return false;
    }

    public boolean isDivine() {
        return false;
    }

    /** Every second (20 ticks) the player regains 1% of their maximum magicule and aura. */
    public void raceTick(Player player) {
        if (player.f_19797_ % 20 != 0) return;
        TensuraPlayerCapability.getFrom(player).ifPresent(cap -> {
            cap.setMagicule(Math.min(cap.getBaseMagicule(), cap.getMagicule() + cap.getBaseMagicule() * 0.01));
            cap.setAura(Math.min(cap.getBaseAura(), cap.getAura() + cap.getBaseAura() * 0.01));
        });
    }

    /** Races this race can evolve into; a fresh list each call. */
    public List<Race> getNextEvolutions(Player player) {
        return new ArrayList<>();
    }

    /** Progress (0-100) of the player towards becoming this race. */
    public double getEvolutionPercentage(Player player) {
        return 0.0;
    }

    public List<TensuraSkill> getIntrinsicSkills(Player player) {
        return new ArrayList<>();
    }

    /** Runs once after the player has evolved into this race: magicule and aura are refilled. */
    public void triggerEvolutionRewards(Player player) {
        TensuraPlayerCapability.getFrom(player).ifPresent(cap -> {
            cap.setMagicule(cap.getBaseMagicule());
            cap.setAura(cap.getBaseAura());
        });
    }
}
