/*
 * Toggleable skill that instantly kills a target hit by a gun bullet when the target's EP is below
 * a quarter of the attacker's. Outside that check, damage passes through unchanged.
 */
package com.renravia.tensuradoom.common.skills.unique;

import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.tensura.ability.skill.Skill;
import com.github.manasmods.tensura.capability.ep.TensuraEPCapability;
import com.tacz.guns.entity.EntityKineticBullet;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(bus = Mod.EventBusSubscriber.Bus.FORGE)
public class OptimizedMarksmanSkill extends Skill {

    public OptimizedMarksmanSkill() {
        super(Skill.SkillType.UNIQUE);
    }

    public ResourceLocation getSkillIcon() {
        return new ResourceLocation("tensuradoom", "textures/skill/eviltargets.png");
    }

    public boolean canBeToggled(ManasSkillInstance instance, LivingEntity living) {
        return true;
    }

    public void onToggleOn(ManasSkillInstance instance, LivingEntity entity) {
    }

    public void onToggleOff(ManasSkillInstance instance, LivingEntity entity) {
    }

    @Override
    public void onDamageEntity(ManasSkillInstance instance, LivingEntity attacker, LivingHurtEvent e) {
        // Acts only while toggled and only when the damage's direct entity is a kinetic bullet, so
        // the attacker's melee hits are ignored.
        if (instance.isToggled() && e.getSource().m_7640_() instanceof EntityKineticBullet) {
            LivingEntity target = e.getEntity();
            double ownerEP = TensuraEPCapability.getEP(attacker);
            double targetEP = TensuraEPCapability.getEP(target);
            // Example: with an attacker EP of 100000, targets below 25000 EP are killed outright
            // and those at 25000 or above take normal damage.
            if (targetEP < ownerEP * 0.25) {
                target.m_6074_();
            }
        }
    }
}
