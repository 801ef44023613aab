// Stand-in for Tensura's ResistSkill: halves (resistance) or cancels (nullification) the damage it resists; while its
// mastery is negative, each resisted hit is progress towards acquiring it instead.
package io.github.manasmods.tensura.ability.skill.resist;

import io.github.manasmods.manascore.network.api.util.Changeable;
import io.github.manasmods.manascore.skill.api.ManasSkillInstance;
import io.github.manasmods.tensura.ability.skill.Skill;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;

public class ResistSkill extends Skill {
    private final ResistType resistType;

    public ResistSkill() {
        this(ResistType.RESISTANCE);
    }

    public ResistSkill(ResistType resistType) {
        super(SkillType.RESISTANCE);
        this.resistType = resistType;
    }

    public boolean isDamageResisted(LivingEntity entity, DamageSource damageSource, ManasSkillInstance instance) {
        return false;
    }

    public boolean isResistanceBypass(DamageSource damageSource) {
        return false;
    }

    public boolean isNullificationBypass(DamageSource damageSource) {
        return false;
    }

    @Override
    public boolean onTakenDamage(ManasSkillInstance instance, LivingEntity owner, DamageSource source, Changeable<Float> amount) {
        if (!isDamageResisted(owner, source, instance)) return true;
        if (instance.getMastery() < 0) {
            instance.setMastery(instance.getMastery() + 1);
            return true;
        }
        if (resistType == ResistType.NULLIFICATION && !isNullificationBypass(source)) {
            amount.set(0F);
        } else if (!isResistanceBypass(source)) {
            amount.set(amount.get() * 0.5F);
        }
        return true;
    }

    public enum ResistType {
        RESISTANCE, NULLIFICATION
    }
}
