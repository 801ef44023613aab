/*
 * Implements a toggled unique skill that raises bullet damage and kills weak targets hit by
 * bullets. Toggling on computes a MULTIPLY_TOTAL modifier on the bullet damage multiplier from the
 * current attack damage, and toggling off removes it. onDamageEntity kills any bullet-hit target
 * whose EP is below a tenth of the attacker's.
 */
package com.renravia.tensuradoom.common.skills.unique;

import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.tensura.ability.skill.Skill;
import com.github.manasmods.tensura.capability.ep.TensuraEPCapability;
import com.renravia.tensuradoom.core.registration.ModAttributes;
import com.tacz.guns.entity.EntityKineticBullet;

import java.util.UUID;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(bus = Mod.EventBusSubscriber.Bus.FORGE)
public class MarksmanSkill extends Skill {
    public MarksmanSkill() {
        super(SkillType.UNIQUE);
    }

    private static final UUID BULLET_DAMAGE_MODIFIER_UUID = UUID.fromString("3c6b1f52-8a41-4e7d-b0c9-5d2e7f4a1b63");

    @Override
    public ResourceLocation getSkillIcon() {
        return new ResourceLocation("tensuradoom", "textures/skill/targets.png");
    }

    @Override
    public boolean canBeToggled(ManasSkillInstance instance, LivingEntity living) {
        return true;
    }

    @Override
    public void onToggleOn(ManasSkillInstance instance, LivingEntity entity) {
        // Removing first keeps a repeated toggle-on from adding the same UUID twice; the boost is
        // fixed when toggled on and does not follow later attack damage changes.
        entity.m_21051_(ModAttributes.BULLET_DAMAGE_MULTIPLIER.get()).m_22120_(BULLET_DAMAGE_MODIFIER_UUID);

        AttributeInstance attackDamageAttr = entity.m_21051_(Attributes.f_22281_);
        if (attackDamageAttr != null) {
            double attackDamage = attackDamageAttr.m_22135_();
            // Example: attack damage 10 gives 0.5, so under MULTIPLY_TOTAL the multiplier is
            // scaled by 1.5.
            double damageMultiplier = attackDamage * 0.05; // 5% of attack damage

            AttributeModifier modifier = new AttributeModifier(
                    BULLET_DAMAGE_MODIFIER_UUID,
                    "Marksman Damage Multiplier",
                    damageMultiplier,
                    AttributeModifier.Operation.MULTIPLY_TOTAL
            );

            entity.m_21051_(ModAttributes.BULLET_DAMAGE_MULTIPLIER.get()).m_22125_(modifier);
        }
    }

    @Override
    public void onToggleOff(ManasSkillInstance instance, LivingEntity entity) {
        entity.m_21051_(ModAttributes.BULLET_DAMAGE_MULTIPLIER.get()).m_22120_(BULLET_DAMAGE_MODIFIER_UUID);
    }

    @Override
    public void onDamageEntity(ManasSkillInstance instance, LivingEntity attacker, LivingHurtEvent e) {
        // Any kinetic bullet counts, whichever gun fired it.
        if (instance.isToggled() && e.getSource().m_7640_() instanceof EntityKineticBullet) {

            LivingEntity target = e.getEntity();

            double ownerEP = TensuraEPCapability.getEP(attacker);
            double targetEP = TensuraEPCapability.getEP(target);

            // if target's EP is less than 10% of owner's EP, kill them
            if(targetEP < (ownerEP * 0.1)) target.m_6074_();

        }
    }
}
