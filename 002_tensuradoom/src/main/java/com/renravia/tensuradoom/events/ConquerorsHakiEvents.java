/*
 * On each player melee attack against a living entity, checks whether the attacker's Conqueror's
 * Haki is toggled and mastered. It then compares a haki power, computed from the attacker's EP and
 * soul points, against the victim's EP. If the power is strictly greater, the victim gets a
 * knocked-out effect whose length and level grow with the gap. The three calculation methods are
 * public and independent of the event, so they work with any power and EP values.
 */
package com.renravia.tensuradoom.events;

import com.renravia.tensuradoom.core.registration.DoomEffectRegistration;
import com.renravia.tensuradoom.core.registration.SkillRegistration;
import com.renravia.tensuradoom.haki.DoomHaki;

import io.github.manasmods.manascore.skill.api.SkillAPI;
import io.github.manasmods.tensura.storage.TensuraStorages;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.AttackEntityEvent;

/**
 * Applies {@link DoomEffectRegistration#KNOCKED_OUT} to living targets attacked by a player with toggled,
 * mastered Conqueror's Haki when the haki effectiveness exceeds the target's EP.
 */
public final class ConquerorsHakiEvents {
    private ConquerorsHakiEvents() {
    }

    public static void register() {
        NeoForge.EVENT_BUS.addListener(ConquerorsHakiEvents::onAttackEntity);
    }

    private static void onAttackEntity(AttackEntityEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer attacker)) {
            return;
        }
        if (!(event.getTarget() instanceof LivingEntity victim)) {
            return;
        }

        // Check if Conqueror's Haki is toggled and mastered for attacker
        SkillAPI.getSkillsFrom(attacker).getSkill(SkillRegistration.CONQUERORS_HAKI.get()).ifPresent(inst -> {
            // ifPresent skips the whole check when the attacker lacks the skill; toggled and
            // mastered are both required.
            if (!inst.isToggled() || !inst.isMastered(attacker)) {
                return;
            }

            // Skip if victim is invulnerable (creative mode, etc.)
            if (victim instanceof Player vp && vp.getAbilities().invulnerable) {
                return;
            }

            double effectiveness = hakiEffectiveness(attacker, victim);

            double targetEp = TensuraStorages.getExistenceFrom(victim).getEP();
            // Equal values do not knock out, so knockoutDuration and knockoutAmplifier always
            // receive a positive difference from this caller.
            if (effectiveness > targetEp) {
                victim.addEffect(new MobEffectInstance(
                    DoomEffectRegistration.KNOCKED_OUT,
                    knockoutDuration(effectiveness, targetEp),
                    knockoutAmplifier(effectiveness, targetEp),
                    false, false, false
                ));
            }
        });
    }

    /**
     * Effectiveness = (playerEP / 8) × (1 + soulPoints × 2e-7)
     * Halved against players who have Conqueror's Haki.
     */
    public static double hakiEffectiveness(ServerPlayer player, LivingEntity target) {
        double playerEp = TensuraStorages.getExistenceFrom(player).getEP();
        double soulPoints = TensuraStorages.getExistenceFrom(player).getSoulPoints();

        // For 8,000,000 EP and 1,000,000 soul points: 1,000,000 × 1.2 = 1,200,000; against a
        // player holding haki it drops to 600,000.
        double base = (playerEp / 8.0) * (1.0 + soulPoints * 0.0000002);

        // If target has Haki, halve effectiveness
        if (target instanceof Player tp && DoomHaki.hasConquerorHaki(tp)) {
            base /= 2.0;
        }

        return base;
    }

    public static int knockoutDuration(double haoPower, double targetEP) {
        int baseDuration = 200; // 10 seconds base
        double powerDifference = haoPower - targetEP;
        if (powerDifference <= 0) {
            return baseDuration;
        }
        // Each 100,000 of gap adds 20 ticks, capped at 1000. A gap of 1,000,000 gives 200 + 200 =
        // 400 ticks, and the longest possible duration is 1200 ticks.
        int additional = (int) Math.min((powerDifference / 100_000.0) * 20.0, 1000.0);
        return baseDuration + additional;
    }

    public static int knockoutAmplifier(double haoPower, double targetEP) {
        double powerDifference = haoPower - targetEP;
        if (powerDifference <= 0) {
            return 0;
        }
        // Truncation means any gap below 2,500,000 gives amplifier 0; a gap of 6,000,000 gives 2.
        return (int) (powerDifference / 2_500_000.0);
    }
}
