package com.renravia.tensuradoom.common.skills.ultimate;

import io.github.manasmods.manascore.skill.api.ManasSkillInstance;
import io.github.manasmods.tensura.ability.skill.Skill;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

/**
 * [°] True Femboy Factor
 * Ultimate skill — immediately kicks the player from the server with a
 * themed rejection message. No mechanical effects besides the kick.
 */
public class TrueFemboyFactorSkill extends Skill {

    public TrueFemboyFactorSkill() {
        super(SkillType.ULTIMATE);
    }

    @Override
    public ResourceLocation getSkillIcon() {
        return ResourceLocation.fromNamespaceAndPath("tensuradoom", "textures/skill/twinkler.png");
    }

    @Override
    public boolean checkAcquiringRequirement(Player entity, double newEP) {
        // Not acquirable normally
        return false;
    }

    @Override
    public int getMaxMastery() { return 1; }

    @Override
    public double getMagiculeCost(LivingEntity entity, ManasSkillInstance instance, int mode) {
        return 0;
    }

    @Override
    public boolean canBeToggled(ManasSkillInstance instance, LivingEntity entity) {
        return true;
    }

    @Override
    public void onPressed(ManasSkillInstance instance, LivingEntity entity, int keyNumber, int mode) {
        // ServerPlayer is tested before Player because a ServerPlayer is also a Player. Swapping
        // the checks would show the action-bar message on the server instead of kicking.
        // Non-player entities get nothing.
        if (entity instanceof ServerPlayer sp) {
            // Kick on server side with the rejection message
            sp.connection.disconnect(Component.translatable("tensuradoom.skill.true_femboy_factor.reject"));
        } else if (entity instanceof Player player) {
            // Client side: show the message on the action bar instead
            player.displayClientMessage(Component.translatable("tensuradoom.skill.true_femboy_factor.reject"), true);
        }
    }

    @Override
    public boolean canTick(ManasSkillInstance instance, LivingEntity entity) {
        // No ongoing behavior
        return false;
    }
}
