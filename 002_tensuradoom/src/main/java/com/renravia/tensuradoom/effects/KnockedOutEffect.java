/*
 * A harmful effect that cripples the holder. Attribute modifiers cut attack, speed and barrier. A
 * tick hook, throttled to every fifth tick, drains energy and forces a sleeping pose. Players also
 * lose flight and have their toggled skills switched off. A separate static listener, registered
 * through registerSkillBlock, refuses skill activation while the effect is present.
 */
package com.renravia.tensuradoom.effects;

import com.renravia.tensuradoom.core.registration.DoomEffectRegistration;

import dev.architectury.event.EventResult;

import io.github.manasmods.manascore.skill.api.SkillAPI;
import io.github.manasmods.manascore.skill.api.SkillEvents;
import io.github.manasmods.tensura.registry.attribute.TensuraAttributes;
import io.github.manasmods.tensura.storage.TensuraStorages;
import io.github.manasmods.tensura.storage.ep.IExistence;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;

public class KnockedOutEffect extends MobEffect {
    private static final ResourceLocation ATK = ResourceLocation.fromNamespaceAndPath("tensuradoom", "knocked_out_attack");
    private static final ResourceLocation ASPD = ResourceLocation.fromNamespaceAndPath("tensuradoom", "knocked_out_attack_speed");
    private static final ResourceLocation MOVE = ResourceLocation.fromNamespaceAndPath("tensuradoom", "knocked_out_move");
    private static final ResourceLocation FLY = ResourceLocation.fromNamespaceAndPath("tensuradoom", "knocked_out_fly");
    private static final ResourceLocation BARRIER = ResourceLocation.fromNamespaceAndPath("tensuradoom", "knocked_out_barrier");

    public KnockedOutEffect() {
        super(MobEffectCategory.HARMFUL, 0x8B0000);
        // At amplifier 0, each -0.75 leaves a quarter of the value, so a movement speed of 0.1
        // becomes 0.025. At amplifier 1 the amount doubles to -1.5. That makes the factor
        // negative, and each attribute's range clamps the result up to its minimum.
        addAttributeModifier(Attributes.ATTACK_DAMAGE, ATK, -0.75, AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL);
        addAttributeModifier(Attributes.ATTACK_SPEED, ASPD, -0.75, AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL);
        addAttributeModifier(Attributes.MOVEMENT_SPEED, MOVE, -0.75, AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL);
        addAttributeModifier(Attributes.FLYING_SPEED, FLY, -0.75, AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL);
        // At amplifier 0 the barrier is halved. At amplifier 1 the factor is 1 - 1.0, which leaves
        // zero.
        addAttributeModifier(TensuraAttributes.MULTILAYER_BARRIER, BARRIER, -0.5, AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL);
    }

    @Override
    public boolean shouldApplyEffectTickThisTick(int duration, int amplifier) {
        // Returning true makes the game call applyEffectTick on every tick. The throttling happens
        // inside that method.
        return true;
    }

    @Override
    public boolean applyEffectTick(LivingEntity living, int amplifier) {
        // The check uses the entity's own tick counter, so work runs once every 5 ticks, or four
        // times a second at 20 ticks per second. Skipped ticks still return true, so the effect
        // stays on.
        if (living.tickCount % 5 != 0) return true;

        double mp = 1000.0 * (amplifier + 1);
        if (living instanceof Player player) {
            IExistence ex = TensuraStorages.getExistenceFrom(player);
            // The clamp stops magicule from going negative. At 600 magicule and level I, it drops
            // to 0.
            ex.setMagicule(Math.max(0.0, ex.getMagicule() - mp));
            // The forced pose is set again on every fifth tick while the effect lasts. Nothing in
            // this method clears it.
            player.setForcedPose(Pose.SLEEPING);
            if (player.getAbilities().flying) {
                player.getAbilities().flying = false;
                // Syncs the changed abilities to the client, so flight stops there as well.
                player.onUpdateAbilities();
            }
            SkillAPI.getSkillsFrom(player).getLearnedSkills().forEach(inst -> {
                if (inst.isToggled()) {
                    // onToggleOff runs before the flag is cleared, so the skill's own off-logic
                    // sees the state it was in while active.
                    inst.onToggleOff(player);
                    inst.setToggled(false);
                }
            });
        } else {
            IExistence ex = TensuraStorages.getExistenceFrom(living);
            // Non-players lose EP at one hundredth of the player rate, which is 10 per run at
            // level I. The clamp keeps EP at zero or above.
            ex.setEP(Math.max(0.0, ex.getEP() - mp * 0.01));
            living.setPose(Pose.SLEEPING);
        }
        // Always returning true means this hook never removes the effect early. Only its duration
        // ends it.
        return true;
    }

    /**
     * Each call adds another listener, so it should be invoked once during setup. interruptFalse
     * cancels the activation and stops later listeners. pass lets activation continue as normal.
     */
    public static void registerSkillBlock() {
        SkillEvents.ACTIVATE_SKILL.register((changeable, entity, skill, extra) -> {
            if (entity.hasEffect(DoomEffectRegistration.KNOCKED_OUT)) {
                return EventResult.interruptFalse();
            }
            return EventResult.pass();
        });
    }
}
