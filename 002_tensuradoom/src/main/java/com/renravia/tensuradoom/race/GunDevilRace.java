/*
 * Defines a flying race one step past Devil Lord. It names Devil Lord as its only previous form,
 * while the Devil Lord mixin adds it to that race's next evolutions. Aura and magicule both start
 * in the same 8,000,000 to 9,500,000 band, and Gun Devil Factor is the only intrinsic skill.
 * Nothing further can be learned, and no later evolution is listed, so this is a final form.
 */
package com.renravia.tensuradoom.race;

import com.renravia.tensuradoom.core.registration.SkillRegistration;
import com.mojang.datafixers.util.Pair;

import io.github.manasmods.manascore.race.api.ManasRace;
import io.github.manasmods.manascore.race.api.ManasRaceInstance;
import io.github.manasmods.manascore.skill.api.ManasSkill;
import io.github.manasmods.tensura.ability.SkillHelper;
import io.github.manasmods.tensura.ability.TensuraSkill;
import io.github.manasmods.tensura.race.demon.DevilLordRace;
import io.github.manasmods.tensura.race.template.EvolutionRequirement;
import io.github.manasmods.tensura.registry.item.TensuraMobDropItems;
import io.github.manasmods.tensura.registry.race.TensuraRaces;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;

/**
 * Gun Devil — an evolution of Devil Lord. Built on top of
 * {@link DevilLordRace}; overrides the EP ranges, the intrinsic
 * {@code Gun Devil Factor} skill and the evolution requirements, and grants
 * one random gun skill on evolution.
 */
public class GunDevilRace extends DevilLordRace {

    @Override
    public Pair<Double, Double> getBaseAuraRange() {
        // The pair holds the low and high bounds, and the magicule range below uses the same two
        // numbers.
        return Pair.of(8_000_000D, 9_500_000D);
    }

    @Override
    public Pair<Double, Double> getBaseMagiculeRange() {
        return Pair.of(8_000_000D, 9_500_000D);
    }

    @Override
    public boolean canFly() {
        return true;
    }

    @Override
    public List<ManasSkill> getIntrinsicSkills(ManasRaceInstance instance, LivingEntity entity) {
        return List.of(SkillRegistration.GUN_DEVIL_FACTOR.get());
    }

    @Override
    public List<TensuraSkill> getIntrinsicLearnable(ManasRaceInstance instance, LivingEntity entity) {
        return List.of();
    }

    @Override
    public List<ManasRace> getNextEvolutions(ManasRaceInstance instance, LivingEntity entity) {
        return List.of();
    }

    @Override
    public List<ManasRace> getPreviousEvolutions(ManasRaceInstance instance, LivingEntity entity) {
        return List.of(TensuraRaces.DEVIL_LORD.get());
    }

    @Override
    public Map<EvolutionRequirement, Float> getEvolutionRequirements(ManasRaceInstance previous, LivingEntity entity) {
        // Map.of makes an unmodifiable map. The two weights add up to 1.0: reaching 55,000,000 EP
        // carries 0.90, and consuming 500 Daemon Essence carries 0.10.
        return Map.of(
                new EvolutionRequirement.EPRequirement(55_000_000D), 0.90F,
                new EvolutionRequirement.ItemConsumeRequirement(TensuraMobDropItems.DAEMON_ESSENCE.get(), 500), 0.10F
        );
    }

    @Override
    public void triggerEvolutionRewards(ManasRaceInstance instance, LivingEntity entity) {
        // The parent's rewards run first, and for every entity. Only the gun-skill grant below is
        // limited to server players.
        super.triggerEvolutionRewards(instance, entity);
        if (!(entity instanceof ServerPlayer player)) return;

        // Grant one random skill from the pool of registered gun skills.
        List<ManasSkill> pool = new ArrayList<>();
        pool.add(SkillRegistration.FIFTY_CAL_SNIPER.get());
        pool.add(SkillRegistration.BULLET_MANIPULATION.get());
        pool.add(SkillRegistration.BULLET_DOMINATION.get());
        pool.add(SkillRegistration.MOB_FARM.get());
        pool.add(SkillRegistration.BULLET_ATTACK_RESISTANCE.get());
        pool.add(SkillRegistration.ANTI_FLIGHT.get());
        // Entries whose registry lookup gave null are dropped, so the pick never lands on a
        // missing skill. If all six are missing, no skill is granted and no message is sent.
        pool.removeIf(s -> s == null);
        if (pool.isEmpty()) return;

        // nextInt(size) returns 0 to size - 1. With all six present, each skill has a 1-in-6
        // chance.
        ManasSkill pick = pool.get(player.getRandom().nextInt(pool.size()));
        SkillHelper.learnSkill(player, pick);
        // The gold style is set on the root component, and the appended skill name inherits it
        // unless its own style overrides it.
        player.sendSystemMessage(Component.literal("You gained the skill: ")
                .append(pick.getName())
                .withStyle(ChatFormatting.GOLD));
    }
}
