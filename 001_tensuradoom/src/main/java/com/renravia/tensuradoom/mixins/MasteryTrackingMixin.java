/*
 * Records one mastery point in GodlyGrantedSkillsCapability just before
 * ManasSkillInstance.addMasteryPoint runs, for each skill whose registry id is in that player's
 * set of Godly-granted skills. The injection never cancels, so the original method still runs
 * afterwards.
 */
package com.renravia.tensuradoom.mixins;

import com.github.manasmods.manascore.api.skills.ManasSkill;
import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.renravia.tensuradoom.capability.GodlyGrantedSkillsCapability;

import java.util.Set;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Mixin to automatically track mastery points for all granted skills
 */
@Mixin(ManasSkillInstance.class)
public class MasteryTrackingMixin {

    /**
     * Only server players are tracked, other living entities pass through untouched, and the
     * recorded count rises by exactly 1 per call.
     */
    @Inject(method = "addMasteryPoint", at = @At("HEAD"), remap = false)
    private void onAddMasteryPoint(LivingEntity entity, CallbackInfo ci) {
        ManasSkillInstance instance = (ManasSkillInstance) (Object) this;
        
        // Only track for ServerPlayers
        if (entity instanceof ServerPlayer player) {
            ManasSkill skill = instance.getSkill();
            String skillId = skill.getRegistryName().toString();
            
            // Check if this skill was granted by Godly Being
            Set<String> grantedSkills = GodlyGrantedSkillsCapability.getGrantedSkills(player);
            // Matching is by the full string id in ResourceLocation.toString form, such as
            // namespace:path, so the set must hold ids in that same form.
            if (grantedSkills.contains(skillId)) {
                // Track the mastery point
                GodlyGrantedSkillsCapability.addMasteryPoints(player, skill, 1);
            }
        }
    }
}
