// Stand-in for Tensura's TensuraSkill: a ManasSkill with EP/magicule costs, slots and modes.
package com.github.manasmods.tensura.ability;

import com.github.manasmods.manascore.api.skills.ManasSkill;
import com.github.manasmods.manascore.api.skills.ManasSkillInstance;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

public class TensuraSkill extends ManasSkill {
    @Override
    public ManasSkillInstance createDefaultInstance() {
        return new TensuraSkillInstance(this);
    }

    /** EP an entity needs to obtain the skill on its own. */
    public double getObtainingEpCost() {
        return 0;
    }

    public boolean meetEPRequirement(Player entity, double newEP) {
        return newEP >= getObtainingEpCost();
    }

    /** Magicule paid to learn the skill. */
    public double learningCost() {
        return 0;
    }

    /** Magicule paid per use (SkillHelper.outOfMagicule). */
    public double magiculeCost(LivingEntity entity, ManasSkillInstance instance) {
        return 0;
    }

    public boolean canBeSlotted(ManasSkillInstance instance) {
        return true;
    }

    public int modes() {
        return 1;
    }

    public int nextMode(LivingEntity entity, TensuraSkillInstance instance, boolean reverse) {
        int next = instance.getMode() + (reverse ? -1 : 1);
        return next < 1 ? modes() : next > modes() ? 1 : next;
    }

    public Component getModeName(int mode) {
        return Component.m_237115_("tensura.skill.mode.default");
    }

    /** Effects the holder cannot receive while it has this skill. */
    public List<MobEffect> getImmuneEffects(ManasSkillInstance instance, LivingEntity entity) {
        return List.of();
    }

    public void addMasteryPoint(ManasSkillInstance instance, LivingEntity entity) {
        instance.addMasteryPoint(entity);
    }
}
