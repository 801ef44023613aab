/*
 * Injects at the head of ServerPlayer.setCamera and runs a chain of guards. The player must pass
 * the m_5833_ check and have GODLY_BEING or INFORMATIONAL_BEING toggled, and the new camera target
 * must be a non-null LivingEntity other than the player.
 */
package com.renravia.tensuradoom.mixins;

import com.github.manasmods.manascore.api.skills.ManasSkill;
import com.github.manasmods.tensura.ability.SkillUtils;
import com.renravia.tensuradoom.core.registration.SkillRegistration;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Hooks camera changes of spectating players using possession skills; the camera change is not altered.
 */
@Mixin(ServerPlayer.class)
public class SpectatorPossessionMixin {

    @Inject(method = "setCamera", at = @At("HEAD"), cancellable = true)
    private void onSetCamera(Entity entity, CallbackInfo ci) {
        // The cast through Object is needed because the mixin class is not a ServerPlayer at
        // compile time; at run time this is the target instance.
        ServerPlayer player = (ServerPlayer) (Object) this;

        if (!player.m_5833_()) {
            return;
        }

        // The skills are looked up each time the hook fires, and either one being toggled passes
        // the next check.
        ManasSkill godlyBeingSkill = SkillRegistration.GODLY_BEING.get();
        ManasSkill informationalBeingSkill = SkillRegistration.INFORMATIONAL_BEING.get();

        boolean hasGodlyBeing = SkillUtils.isSkillToggled(player, godlyBeingSkill);
        boolean hasInformationalBeing = SkillUtils.isSkillToggled(player, informationalBeingSkill);

        if (!hasGodlyBeing && !hasInformationalBeing) {
            return;
        }

        // A null or self target exits before the type check, and no path calls ci.cancel().
        if (entity == null || entity == player) {
            return;
        }

        if (!(entity instanceof LivingEntity living)) {
            return;
        }
    }
}
