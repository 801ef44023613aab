// Stand-in for Tensura's ResistSkill: a resistance skill that cuts (resistance) or cancels (nullification) matching damage.
package com.github.manasmods.tensura.ability.skill.resist;

import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.tensura.ability.skill.Skill;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraftforge.event.entity.living.LivingDamageEvent;

public class ResistSkill extends Skill {
    public enum ResistType { RESISTANCE, NULLIFICATION }

    private final ResistType resistType;

    public ResistSkill() {
        this(ResistType.RESISTANCE);
    }

    public ResistSkill(ResistType resistType) {
        super(SkillType.RESISTANCE);
        this.resistType = resistType;
    }

    public boolean isDamageResisted(DamageSource damageSource, ManasSkillInstance instance) {
        return false;
    }

    /** Damage that ignores invulnerability also ignores resistances. */
    public boolean isResistanceBypass(DamageSource damageSource) {
        return damageSource.m_19378_();
    }

    public boolean isNullificationBypass(DamageSource damageSource) {
        return damageSource.m_19378_();
    }

    /** Resistance points needed to acquire the skill. */
    public int pointRequirement() {
        return 100;
    }

    @Override
    public void onTakenDamage(ManasSkillInstance instance, LivingDamageEvent event) {
        if (event.isCanceled() || !instance.isToggled() || !isDamageResisted(event.getSource(), instance)) return;
        if (resistType == ResistType.NULLIFICATION) {
            if (!isNullificationBypass(event.getSource())) event.setAmount(0);
        } else if (!isResistanceBypass(event.getSource())) {
            event.setAmount(event.getAmount() * 0.5F);
        }
    }
}
