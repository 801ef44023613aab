/*
 * An ultimate skill that cannot be gained through EP, because its obtaining cost is 0 and its EP
 * requirement check always fails. It has no magicule or learning cost, does no per-tick work and
 * has one mastery level. Pressing it only sends the user a fixed text message.
 */
package com.renravia.tensuradoom.common.skills.ultimate;

import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.tensura.ability.skill.Skill;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

public class TrueFemboyFactorSkill extends Skill {

    /**
     * A single shared instance, built when the class loads, for code that needs this skill without
     * constructing one.
     */
    public static final TrueFemboyFactorSkill INSTANCE = new TrueFemboyFactorSkill();

    public TrueFemboyFactorSkill() {
        super(SkillType.ULTIMATE);
    }

    @Override
    public MutableComponent getName() {
        // The leading section-sign code colours the whole name in Minecraft's light purple.
        return Component.m_237113_("§dTrue Femboy Factor");
    }

    @Override
    public ResourceLocation getSkillIcon() {
        return new ResourceLocation("tensuradoom", "textures/skill/twinkler.png");
    }

    @Override
    public double getObtainingEpCost() {
        return 0; //unobtainable
    }

    @Override
    public boolean meetEPRequirement(Player entity, double newEP) {
        // Returning false for every player and EP value blocks gaining this skill through EP.
        return false;
    }

    @Override
    public double learningCost() {
        return 0;
    }

    @Override
    public double magiculeCost(LivingEntity entity, ManasSkillInstance instance) {
        return 0;
    }

    public boolean canBeToggled(ManasSkillInstance instance, LivingEntity entity) {
        return true;
    }

    public void onPressed(ManasSkillInstance instance, LivingEntity entity) {
        // Server players get the message through their network connection handler. Any other
        // Player, such as a client-side one, gets it as a system message. Entities that are not
        // players get nothing.
        if (entity instanceof ServerPlayer) {
            ServerPlayer serverPlayer = (ServerPlayer) entity;
            serverPlayer.f_8906_.m_9942_(Component.m_237113_("You do not wield enough power to use even 0.00001% of the true femboy factor"));
        } else if (entity instanceof Player) {
            Player player = (Player) entity;
            player.m_213846_(Component.m_237113_("You do not wield enough power to use even 0.00001% of the true femboy factor"));
        }
    }

    public boolean canTick(ManasSkillInstance instance, LivingEntity entity) {
        // With ticking refused, the skill does nothing each tick.
        return false;
    }

    @Override
    public int getMaxMastery() {
        return 1;
    }
}
